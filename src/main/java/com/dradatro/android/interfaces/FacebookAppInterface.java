package com.dradatro.android.interfaces;

public interface FacebookAppInterface {
	/**
	 * Called when the user was logged in with Facebook
	 *
	 * @param facebookAccessToken the Facebook access token
	 */
	public void onLoginSuceeded(String facebookAccessToken, long userId);

	public void enableAutoSharing();

	public void reportFacebookAppRequestPermissionExceiption(Exception e);

	/**
	 * Takes a string and a target class and returns an instance of that type.
	 */
	public <T> T toJson(String message, Class<T> classType);

}
