package com.dradatro.android.common.ui.activities;

/**
 * Runnable that calls showSuccess on the activity it was created with.
 */
final class PurchaseSuccessActivity$2 implements Runnable {
    final PurchaseSuccessActivity this$0;

    PurchaseSuccessActivity$2(PurchaseSuccessActivity purchaseSuccessActivity) {
        this$0 = purchaseSuccessActivity;
    }

    @Override
    public final void run() {
        this$0.showSuccess();
    }
}
