package com.dradatro.android.network.social.data.friendship;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;

/**
 * Meta of a friendship list: when it last changed and whether more pages follow.
 */
public class FriendshipMeta extends Meta {
	public Long lastUpdatedAt;
	public boolean moreDataAvailable;
}
