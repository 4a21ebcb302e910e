/*
 * Read-only answer with user id, uidt and access token; every getter may return null.
 */
package at.dradatro.server.comm.resources.data.auth;

public class RegisterUserResponse {
	private Long userId;
	private String uidt;
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public String getUidt() {
		return uidt;
	}

	public Long getUserId() {
		return userId;
	}
}
