package com.dradatro.android.common.ui.events;

/**
 * Event to update the ui.
 */
public class UpdateUiEvent {
}
