package com.dradatro.android.gold.events;

/**
 * Event to notify about changed Gold skus.
 */
public class GoldSkusChangedEvent {
}
