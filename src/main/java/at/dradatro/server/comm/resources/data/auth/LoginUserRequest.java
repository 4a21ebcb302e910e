/*
 * Write-only login body holding email, password and an additional-attributes list; the list
 * reference is stored as passed, without copying.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

public class LoginUserRequest {
	private String password;
	private String email;
	private List<String> additionalAttributes;

	public void setAdditionalAttributes(List<String> additionalAttributes) {
		this.additionalAttributes = additionalAttributes;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
