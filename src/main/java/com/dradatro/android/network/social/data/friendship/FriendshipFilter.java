/*
 * Gives the friendship list request a filter query map holding one optional value, the
 * updated-since time.
 */
package com.dradatro.android.network.social.data.friendship;

import at.dradatro.server.comm.resources.data.jsonapi.QueryMap;

/**
 * Filter of a friendship list: filter[updated_since].
 */
public class FriendshipFilter extends QueryMap {
	/**
	 * Stays null until setUpdatedSince is called; there is no getter.
	 */
	private Long updatedSince;

	public void setUpdatedSince(long updatedSince) {
		this.updatedSince = updatedSince;
	}

	@Override
	protected String getKey() {
		return "filter";
	}
}
