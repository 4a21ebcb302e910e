/*
 * Keeps a view spinning by chaining animations: each time a 20-second full turn ends, another one
 * starts with this same listener.
 */
package com.dradatro.android.common.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RingTurnListener extends AnimatorListenerAdapter {
    final ProFeaturesUnlockedActivity activity;
    final View view;

    RingTurnListener(ProFeaturesUnlockedActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // This check is the only thing that stops the chain once the activity is closing.
        if (!activity.isFinishing()) {
            view.animate().rotationBy(360.0f).setDuration(20000).setListener(this).start();
        }
    }
}
