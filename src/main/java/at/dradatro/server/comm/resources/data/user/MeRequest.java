package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;

/**
 * Body of POST /users/me.
 */
public class MeRequest implements Serializable
{
	private Long routesUpdatedAt;

	public void setRoutesUpdatedAt(final Long routesUpdatedAt)
	{
		this.routesUpdatedAt = routesUpdatedAt;
	}
}
