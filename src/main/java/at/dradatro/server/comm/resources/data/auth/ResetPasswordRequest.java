/*
 * Write-only body that carries just an email address.
 */
package at.dradatro.server.comm.resources.data.auth;

public class ResetPasswordRequest {
	private String email;

	public void setEmail(String email) {
		this.email = email;
	}
}
