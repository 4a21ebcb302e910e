/*
 * An event carrying the view that was touched and its motion event.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holder event for view interactions
 */
public class ViewEventHolder extends AdEvent {
	public final MotionEvent	event;
	public final View			view;

	public ViewEventHolder(View view, MotionEvent event) {
		this.view = view;
		this.event = event;
	}
}
