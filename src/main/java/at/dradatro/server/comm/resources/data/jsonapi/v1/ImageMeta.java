package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * Meta of an image relationship.
 */
public class ImageMeta extends Meta {
	private String url;

	public String getUrl() {
		return url;
	}
}
