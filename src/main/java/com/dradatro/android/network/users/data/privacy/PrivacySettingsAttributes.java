/*
 * Holds one privacy setting as a name and an access level. Both are plain strings stored as given,
 * with no check on their values.
 */
package com.dradatro.android.network.users.data.privacy;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * One privacy setting: its name and who may see it.
 */
public class PrivacySettingsAttributes extends Attributes {
	private String name;
	private String accessLevel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(String accessLevel) {
		this.accessLevel = accessLevel;
	}
}
