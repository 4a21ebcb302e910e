/*
 * Event subclass whose constructor always hands the fixed value 1 to Event.
 */
package com.dradatro.android.common.util.events;

public class FacebookLoggedInEvent extends Event
{
	public FacebookLoggedInEvent() {
		super(1);
	}
}
