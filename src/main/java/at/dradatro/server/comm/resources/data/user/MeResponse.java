package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Answer of POST /users/me: the user's data and settings, and the abilities the server grants.
 */
public class MeResponse implements Serializable
{
	private UserInfo userInfo;

	private HashMap<String, Boolean> abilities;

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public HashMap<String, Boolean> getAbilities()
	{
		return abilities;
	}

	public static class UserInfo implements Serializable
	{
		private UserData userData;

		private UserSettings userSettings;

		public UserData getUserData()
		{
			return userData;
		}

		public UserSettings getUserSettings()
		{
			return userSettings;
		}
	}
}
