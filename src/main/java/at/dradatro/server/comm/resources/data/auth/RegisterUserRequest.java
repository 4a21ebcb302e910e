/*
 * Registration body with email, password, access token, token type and user data. Only email and
 * user data can be read back; the other three fields are write-only.
 */
package at.dradatro.server.comm.resources.data.auth;

import at.dradatro.server.comm.resources.data.user.UserData;

import java.io.Serializable;

/**
 * Body of auth/register; handed between the registration screens as an Intent extra.
 */
public class RegisterUserRequest implements Serializable {
	private String password;
	private String accessToken;
	private String email;
	/**
	 * Java serialization of this class also writes userData, so a non-null UserData that is not
	 * Serializable makes writing the object throw NotSerializableException.
	 */
	private UserData userData;
	private String tokenType;

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public String getEmail() {
		return email;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
