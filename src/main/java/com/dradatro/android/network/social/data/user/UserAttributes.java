package com.dradatro.android.network.social.data.user;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * Name of a user as the social service sends it.
 */
public class UserAttributes extends Attributes {
	private String firstName;
	private String lastName;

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
}
