package com.dradatro.android.friends.model.events;

/**
 * Posted (sticky) on the default EventBus after a friends sync, with the cached counts.
 */
public class FriendsLoadedEvent {
	public int friendsCount;
	public int openRequestsCount;
	public boolean success;
}
