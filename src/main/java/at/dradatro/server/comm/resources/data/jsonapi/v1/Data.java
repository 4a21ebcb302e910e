package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * A resource identifier inside a relationship: id and type.
 */
public class Data {
	private String id;
	private String type;

	public Data() {
	}

	public Data(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
