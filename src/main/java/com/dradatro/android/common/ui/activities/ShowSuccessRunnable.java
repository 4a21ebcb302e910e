/*
 * Defers PurchaseSuccessActivity.showSuccess: running this Runnable calls it on the activity given
 * at construction.
 */
package com.dradatro.android.common.ui.activities;

final class ShowSuccessRunnable implements Runnable {
    final PurchaseSuccessActivity activity;

    ShowSuccessRunnable(PurchaseSuccessActivity purchaseSuccessActivity) {
        activity = purchaseSuccessActivity;
    }

    @Override
    public final void run() {
        activity.showSuccess();
    }
}
