package com.dradatro.android.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Reports app foreground/background changes to the application by counting started activities and
 * waiting MAX_ACTIVITY_TRANSITION_TIME_MS after the last stop before declaring the app closed. The
 * handler binds to the looper of the thread that constructs this helper.
 */
public class AppStartCloseHelper {

	private DradatroBaseApplication application;

	/**
	 * Time, after which we determine if the app is closed (because no activity
	 * has been started in between)
	 */
	private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 3000;

	/**
	 * Handler message for determining, whether app is closed (because no activity
	 * has been started in between)
	 */
	private static final int MESSAGE_APP_CLOSED = 0;

	/**
	 * Indicate, whether the app is in the background or foreground
	 */
	private boolean isAppInBackground = true;

	/**
	 * Count the number of active activities -> increment, when start activity,
	 * decrement, when stop activity
	 */
	private int activeActivitiesCount = 0;

	/**
	 * Store the last activity, which should be stopped.
	 * It might be restarted automatically, in that case
	 * this last activity is not committed to the listener as last stopping
	 * activity of this app
	 */
	private Activity stoppingActivity;

	/**
	 * Handler, which determines if the time for an activity transition has
	 * elapsed.
	 * This might occur, when an activity starts another activity.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			isAppInBackground = true;
			// The message only reaches here if no activity started within 3000 ms of the last
			// stop, because onActivityStart removes it.
			if (stoppingActivity != null) {
				application.onAppEntersBackground(stoppingActivity);
				stoppingActivity = null;
			}
			return true;
		}
	});

	public AppStartCloseHelper(DradatroBaseApplication application) {
		this.application = application;
	}


	/**
	 * Force exit handling if no other activity is started
	 */
	public void onActivityStop(Activity activity) {
		// Decrement number of currently active activities.
		// Might be increased, if another activity within the same app starts,
		// meaning the app is still there, and should not un-init
		activeActivitiesCount--;

		// Uses "< 1" rather than "== 0", so a count pushed below zero by unmatched stops still
		// schedules the close check.
		if (activeActivitiesCount < 1) {
			stoppingActivity = activity;

			// Remove "app_closed" handler messages, and send a new one with delay
			// This detects, whether this app is in foreground or background
			handler.removeMessages(MESSAGE_APP_CLOSED);
			handler.sendEmptyMessageDelayed(MESSAGE_APP_CLOSED, MAX_ACTIVITY_TRANSITION_TIME_MS);
		}
	}

	/**
	 * Re-init (only if the app has been closed before), because there must be
	 * closed successfully first for reopening.
	 *
	 * If there is no forceExit pending, everything remains initialized.
	 */
	public void onActivityStart(Activity activity) {
		// Increment number of currently active activities.
		// this might Increase, or stay equal, but the num is at least 1
		activeActivitiesCount++;

		// Starts as true, so the very first activity start always reports foreground.
		if (isAppInBackground) {
			application.onAppEntersForeground(activity);
		}

		// Cancels a pending close check, so a stop-then-start within the window never reports
		// background.
		handler.removeMessages(MESSAGE_APP_CLOSED);
		stoppingActivity = null;
		isAppInBackground = false;
	}
}
