/*
 * Empty abstract class with no members; it cannot be instantiated itself.
 */
package com.dradatro.android.content.react.events;

@SuppressWarnings("WeakerAccess")
public abstract class ContentEventHelper {
}
