package com.dradatro.android.gold.events;

/**
 * Event to notify about changes in the user's Gold state.
 */
public class GoldStateChangedEvent {
}
