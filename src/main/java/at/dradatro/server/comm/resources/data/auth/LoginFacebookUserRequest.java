/*
 * Write-only login body with access token, token type and a list of additional attributes; nothing
 * in the class reads them back.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

public class LoginFacebookUserRequest {
	private String tokenType;
	private List<String> additionalAttributes;
	private String accessToken;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAdditionalAttributes(List<String> additionalAttributes) {
		this.additionalAttributes = additionalAttributes;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}
}
