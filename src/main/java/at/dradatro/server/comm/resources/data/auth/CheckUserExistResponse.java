/*
 * Holds a boxed exists flag, so the getter can return null.
 */
package at.dradatro.server.comm.resources.data.auth;

public class CheckUserExistResponse {
	private Boolean exists;

	public Boolean getExists() {
		return exists;
	}
}
