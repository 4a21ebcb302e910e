/*
 * Gives the friendship list request a page query map holding one optional value, the page size.
 */
package com.dradatro.android.network.social.data.friendship;

import at.dradatro.server.comm.resources.data.jsonapi.QueryMap;

/**
 * Page of a friendship list: page[size].
 */
public class FriendshipPage extends QueryMap {
	/**
	 * Stays null until setSize is called.
	 */
	private Integer size;

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	protected String getKey() {
		return "page";
	}
}
