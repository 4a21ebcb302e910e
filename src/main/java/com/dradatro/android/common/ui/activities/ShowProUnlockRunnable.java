package com.dradatro.android.common.ui.activities;

final class ShowProUnlockRunnable implements Runnable {
    final PromoCodeRedeemCallback listener;

    ShowProUnlockRunnable(PromoCodeRedeemCallback listener) {
        this.listener = listener;
    }

    /**
     * Posted only when the feature map contains "pro", after updateAppUi has already run on the
     * callback's thread.
     */
    @Override
    public final void run() {
        ProFeaturesUnlockedActivity.showUnlock(listener.activity);
    }
}
