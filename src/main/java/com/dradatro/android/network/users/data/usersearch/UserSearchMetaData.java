package com.dradatro.android.network.users.data.usersearch;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;

/**
 * Meta of a user search answer: whether more pages follow.
 */
public class UserSearchMetaData extends Meta {
	private boolean moreDataAvailable;

	public boolean isMoreDataAvailable() {
		return moreDataAvailable;
	}
}
