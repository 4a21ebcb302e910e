package com.dradatro.android.common.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Keeps the ring spinning forever by re-arming one 360-degree turn each time the last one ends.
 */
final class ProFeaturesUnlockedActivity$3 extends AnimatorListenerAdapter {
    final ProFeaturesUnlockedActivity val$activity;
    final View val$view;

    ProFeaturesUnlockedActivity$3(ProFeaturesUnlockedActivity proFeaturesUnlockedActivity, View view) {
        val$activity = proFeaturesUnlockedActivity;
        val$view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Stops the loop once the activity is finishing, so the animator no longer holds the view.
        if (!val$activity.isFinishing()) {
            // Passing this as the listener is what repeats the turn. Each turn lasts 20000 ms,
            // which is 20 s.
            val$view.animate().rotationBy(360.0f).setDuration(20000).setListener(this).start();
        }
    }
}
