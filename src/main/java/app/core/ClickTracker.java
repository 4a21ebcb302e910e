package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * A class that provides event tracking facilities for an application
 */
public abstract class ClickTracker {
	/**
	 * Tracks an event
	 *
	 * @param eventName    Event name
	 * @param eventParams  Event parameters
	 */
	protected final void trackClick(Context context, String eventName, Map<String, String> eventParams) {
		// A null or empty name dispatches nothing, but the log line below is still written.
		if (!TextUtils.isEmpty(eventName)) {
			// Track valid event
			final AdManager adManager = AdManager.getInstance(context);
			// ScreenTracker subclasses dispatch a screen view event instead of a click event.
			if (this instanceof ScreenTracker) {
				if (!TextUtils.isEmpty(eventName)) {
					// Track screen view event
					final ScreenViewEvent screenView = new ScreenViewEvent(eventName, AdManager.sessionId, AdManager.sessionName, eventParams);
					adManager.dispatch(screenView);
				}
			} else if (!TextUtils.isEmpty(eventName)) {
				final ClickEvent click = new ClickEvent(eventName, AdManager.sessionId, AdManager.sessionName, eventParams);
				adManager.dispatch(click);
			}
		}
		Logger.log(context, "Click logged");
	}

	/**
	 * Click kind
	 */
	public abstract EventSpec.EventKind getEventKind();

	/**
	 * Callback fired when click is to be tracked
	 */
	public abstract void onTrack();
}
