/*
 * Write-only login body combining username, password, grant type, client id and client secret with
 * two nested parts, a LoginV2RequestMe and a LoginV2RequestConnectUser. Setters store values as
 * given; no field is validated or read back.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

public class LoginV2Request {
	private String username;
	private String password;
	private LoginV2RequestMe me;
	private String grantType;
	private LoginV2RequestConnectUser connectUser;
	private String clientSecret;
	private String clientId;

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setConnectUser(LoginV2RequestConnectUser connectUser) {
		this.connectUser = connectUser;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public void setMe(LoginV2RequestMe me) {
		this.me = me;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
