package com.dradatro.android.common.ui.activities;

final class ProFeaturesUnlockedActivity$2$4 implements Runnable {
    final PromoCodeRedeemCallback listener;

    ProFeaturesUnlockedActivity$2$4(PromoCodeRedeemCallback proFeaturesUnlockedActivity$2) {
        listener = proFeaturesUnlockedActivity$2;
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
