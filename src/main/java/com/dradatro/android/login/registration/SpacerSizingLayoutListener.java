/*
 * After a layout pass, sizes the spacer view to the root view's height and then lets the activity
 * update its layout.
 */
package com.dradatro.android.login.registration;

import android.view.ViewTreeObserver;

final class SpacerSizingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RegistrationActivity activity;

    SpacerSizingLayoutListener(RegistrationActivity registrationActivity) {
        this.activity = registrationActivity;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.activity.binding.mRoot != null) {
            // Removing the listener first makes this run only once; while mRoot is null the
            // listener stays registered and tries again on the next layout.
            this.activity.binding.mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.activity.binding.mSpacer.getLayoutParams().height = this.activity.binding.mRoot.getHeight();
            this.activity.updateLayout();
        }
    }
}
