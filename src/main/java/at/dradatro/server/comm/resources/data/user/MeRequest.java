/*
 * Set-only routesUpdatedAt, boxed so that it stays null when no value is given.
 */
package at.dradatro.server.comm.resources.data.user;

public class MeRequest {
	private Long routesUpdatedAt;

	public void setRoutesUpdatedAt(Long routesUpdatedAt) {
		this.routesUpdatedAt = routesUpdatedAt;
	}
}
