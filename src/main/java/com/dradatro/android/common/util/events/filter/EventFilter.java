/*
 * Declares filter operations over Event subtypes: a relevance test per event, a one-time flag, and
 * a reset.
 */
package com.dradatro.android.common.util.events.filter;

import com.dradatro.android.common.util.events.Event;

public interface EventFilter<T extends Event>
{
	boolean isOneTimeEvent();
	boolean isRelevantEvent(T o);
	void reset();
}
