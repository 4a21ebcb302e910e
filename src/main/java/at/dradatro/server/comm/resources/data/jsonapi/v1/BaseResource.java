package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * A JSON API resource object: its id and type.
 */
public class BaseResource {
	private String id;
	private String type;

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

	/**
	 * True when this resource has the given id and type.
	 */
	public boolean equals(String id, String type) {
		return id != null && id.equals(this.id) && type != null && type.equals(this.type);
	}
}
