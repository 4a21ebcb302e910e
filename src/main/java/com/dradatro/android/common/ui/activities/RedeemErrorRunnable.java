/*
 * Turns a promo code redeem error code into a reaction on the callback's activity: a network error
 * display for -500, finishing the unlock for 1 to 3, and a server error otherwise.
 */
package com.dradatro.android.common.ui.activities;

final class RedeemErrorRunnable implements Runnable {
    final PromoCodeRedeemCallback listener;
    final int errorCode;

    RedeemErrorRunnable(PromoCodeRedeemCallback listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // Any value without its own case, including 0, goes to showServerError, so a new code
        // needs its own case to be handled differently.
        switch (errorCode) {
            case -500:
                ProFeaturesUnlockedActivity.showNetworkError(listener.activity);
                return;
            case 1:
            case 2:
            case 3:
                listener.activity.onUnlockFinished();
                return;
            default:
                ProFeaturesUnlockedActivity.showServerError(listener.activity);
                return;
        }
    }
}
