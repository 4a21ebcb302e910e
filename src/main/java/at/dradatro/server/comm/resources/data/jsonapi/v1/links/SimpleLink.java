package at.dradatro.server.comm.resources.data.jsonapi.v1.links;

/**
 * A link given as a plain URL.
 */
public class SimpleLink {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
