package com.dradatro.android.common.ui.activities;

/**
 * A convenience class to have a reference to the activity inside the runnable.
 */
class PurchaseSuccessAnimateInRunnable implements Runnable {

	/**
	 * Keeps the activity reachable while this runnable is pending.
	 */
	final PurchaseSuccessActivity activity;

	PurchaseSuccessAnimateInRunnable(final PurchaseSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animateIn();
	}

}
