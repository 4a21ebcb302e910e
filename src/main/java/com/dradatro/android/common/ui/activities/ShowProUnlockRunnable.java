package com.dradatro.android.common.ui.activities;

final class ShowProUnlockRunnable implements Runnable {
    final PromoCodeRedeemCallback listener;

    ShowProUnlockRunnable(PromoCodeRedeemCallback listener) {
        this.listener = listener;
    }

    /**
     * Posted only when the feature map contains "pro", after access$4200 has already run on the
     * callback's thread.
     */
    @Override
    public final void run() {
        ProFeaturesUnlockedActivity.access$4300(listener.activity);
    }
}
