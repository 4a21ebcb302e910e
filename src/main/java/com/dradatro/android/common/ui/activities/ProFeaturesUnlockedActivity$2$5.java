package com.dradatro.android.common.ui.activities;

final class ProFeaturesUnlockedActivity$2$5 implements Runnable {
    final PromoCodeRedeemCallback listener;
    final int val$errorCode;

    ProFeaturesUnlockedActivity$2$5(PromoCodeRedeemCallback proFeaturesUnlockedActivity$2, int i) {
        listener = proFeaturesUnlockedActivity$2;
        val$errorCode = i;
    }

    /**
     * Runs on the UI thread, so the activity calls here may touch views.
     */
    @Override
    public final void run() {
        // Codes 1, 2 and 3 finish the unlock just like a success without "pro"; -500 and every
        // other code take their own separate paths.
        switch (val$errorCode) {
            case -500:
                ProFeaturesUnlockedActivity.access$4500(listener.activity);
                return;
            case 1:
            case 2:
            case 3:
                listener.activity.onUnlockFinished();
                return;
            default:
                ProFeaturesUnlockedActivity.access$4400(listener.activity);
                return;
        }
    }
}
