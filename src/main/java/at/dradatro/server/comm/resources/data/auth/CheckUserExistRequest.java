/*
 * Write-only query by email and numeric fbUserId; an unset fbUserId stays 0.
 */
package at.dradatro.server.comm.resources.data.auth;

public class CheckUserExistRequest {
	private long fbUserId;
	private String email;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFbUserId(long fbUserId) {
		this.fbUserId = fbUserId;
	}
}
