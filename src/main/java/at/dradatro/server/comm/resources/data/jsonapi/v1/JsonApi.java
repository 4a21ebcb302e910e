package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * The jsonapi member of a document: the version of the format.
 */
public class JsonApi {
	private String version;

	public String getVersion() {
		return version;
	}
}
