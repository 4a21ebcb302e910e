/*
 * Plain holder for one avatar address, read and written only through its getter and setter.
 */
package com.dradatro.android.network.social.data.avatar;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * Avatar image of a user.
 */
public class AvatarAttributes extends Attributes {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
