/*
 * A mutable pair of url and message with plain setters and getters; both stay null until they are
 * set, and nothing checks them.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

public class SocialMediaPostResponse {
	private String url;
	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}
}
