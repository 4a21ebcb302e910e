package com.dradatro.android.common.ui.activities;

/**
 * A convenience class to have a reference to the activity inside the runnable.
 */
class ProFeaturesUnlockedAnimateInRunnable implements Runnable {

	/**
	 * Keeps the activity reachable for as long as this runnable is pending.
	 */
	final ProFeaturesUnlockedActivity activity;

	ProFeaturesUnlockedAnimateInRunnable(final ProFeaturesUnlockedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animateIn();
	}

}
