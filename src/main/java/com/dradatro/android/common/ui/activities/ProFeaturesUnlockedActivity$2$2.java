package com.dradatro.android.common.ui.activities;

final class ProFeaturesUnlockedActivity$2$2 implements Runnable {
    final PromoCodeRedeemCallback listener;

    ProFeaturesUnlockedActivity$2$2(PromoCodeRedeemCallback proFeaturesUnlockedActivity$2) {
        listener = proFeaturesUnlockedActivity$2;
    }

    /**
     * Posted by the result callback on every successful redeem whose feature map lacks a "pro"
     * key, including an empty map.
     */
    @Override
    public final void run() {
        // Runs on the UI thread because it was posted with runOnUiThread.
        listener.activity.onUnlockFinished();
    }
}
