/*
 * Runnable that calls onUnlockFinished on the activity held by the given PromoCodeRedeemCallback.
 */
package com.dradatro.android.common.ui.activities;

final class UnlockFinishedRunnable implements Runnable {
    final PromoCodeRedeemCallback listener;

    UnlockFinishedRunnable(PromoCodeRedeemCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.onUnlockFinished();
    }
}
