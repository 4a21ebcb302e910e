/*
 * Write-only body holding an authorization code and an access token; neither value is checked or
 * read back.
 */
package at.dradatro.server.comm.resources.data.ext.mfp;

public class ConnectMfpRequest {
	private String authorizationCode;
	private String accessToken;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}
}
