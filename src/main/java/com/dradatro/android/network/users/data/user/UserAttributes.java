/*
 * Holds a user as the user search returns them: first name, last name, avatar address and country
 * code. It is a different class from the social service's UserAttributes of the same name, and it
 * carries all four fields itself instead of inheriting the names.
 */
package com.dradatro.android.network.users.data.user;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * A user found by a user search.
 */
public class UserAttributes extends Attributes {
	private String firstName;
	private String lastName;
	private String avatarUrl;
	private String countryCode;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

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
