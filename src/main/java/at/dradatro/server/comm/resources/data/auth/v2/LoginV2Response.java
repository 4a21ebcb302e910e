/*
 * Carries a login result: an access token, the caller's UserData and an optional ConflictingUser
 * holding a string array of connected providers. All three start null and are filled only through
 * setters. toString nests the UserData and ConflictingUser renderings inside its own bracketed
 * text.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

import at.dradatro.server.comm.resources.data.user.UserData;

import java.util.Arrays;

public class LoginV2Response {

	private String accessToken;
	private UserData me;
	private ConflictingUser conflictingUser;

	/**
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * @param accessToken
	 *            the accessToken to set
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * @return the me
	 */
	public UserData getMe() {
		return me;
	}

	/**
	 * @param me
	 *            the me to set
	 */
	public void setMe(UserData me) {
		this.me = me;
	}

	/**
	 * @return the conflictingUser
	 */
	public ConflictingUser getConflictingUser() {
		return conflictingUser;
	}

	/**
	 * @param conflictingUser
	 *            the conflictingUser to set
	 */
	public void setConflictingUser(ConflictingUser conflictingUser) {
		this.conflictingUser = conflictingUser;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LoginV2Response [accessToken=");
		sb.append(accessToken);
		sb.append(", me=");
		sb.append(me);
		sb.append(", conflictingUser=");
		sb.append(conflictingUser);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing LoginV2Response and is created
	 * as outer.new ConflictingUser().
	 */
	public class ConflictingUser {
		private String[] connectedProviders;

		public String[] getConnectedProviders() {
			return connectedProviders;
		}

		/**
		 * Stores the caller's array reference as given, so later changes to that array show
		 * through the getter.
		 */
		public void setConnectedProviders(String[] connectedProviders) {
			this.connectedProviders = connectedProviders;
		}

		@Override
		public String toString() {
			// Arrays.toString renders each element, and prints null when the array is unset.
			return new StringBuilder().append("ConflictingUser [connectedProviders=").append(Arrays.toString(connectedProviders))
					.append("]").toString();
		}

	}

}
