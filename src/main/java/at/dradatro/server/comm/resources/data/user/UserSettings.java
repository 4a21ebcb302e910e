package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;

/**
 * The user's connections to partner services, part of the /users/me answer.
 */
public class UserSettings implements Serializable
{
	private Boolean myFitnessPalConnected;

	private Boolean jawboneConnected;

	private Boolean garminConnected;

	public Boolean getMyFitnessPalConnected()
	{
		return myFitnessPalConnected;
	}

	public Boolean getJawboneConnected()
	{
		return jawboneConnected;
	}

	public Boolean getGarminConnected()
	{
		return garminConnected;
	}
}
