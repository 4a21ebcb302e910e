/*
 * Empty event class with no fields, so only its type carries meaning.
 */
package com.dradatro.android.common.ui.events;

public class DrawerItemsChangedEvent {
	public DrawerItemsChangedEvent() {
	}
}
