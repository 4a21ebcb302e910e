package com.dradatro.android.common.util.events;

/**
 * Notifies subscribers that remote settings have changed.
 */
public class RemoteSettingsChangedEvent {
}
