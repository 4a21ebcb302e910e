/*
 * Extends the social UserAttributes, which holds first and last name, with an avatar address and a
 * country code for users listed in a friendship answer. Both added fields are plain strings that
 * are stored as given.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.social.data.user.UserAttributes;

/**
 * A user inside a friendship answer, with avatar and country.
 */
public class FriendshipUserAttributes extends UserAttributes {
	private String avatarUrl;
	private String countryCode;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
