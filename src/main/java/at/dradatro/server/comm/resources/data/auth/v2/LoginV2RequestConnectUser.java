/*
 * Write-only pair of a boxed id and an access token; id stays null until set.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

public class LoginV2RequestConnectUser {
	private Integer id;
	private String accessToken;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
