/*
 * Starts the unlock reveal on ProFeaturesUnlockedActivity's views, and does nothing if the
 * activity is already finishing. The overlay fades in from alpha 0. The icon scales up from zero
 * after 100 ms over 320 ms, and the sparkle grows and turns from -360 to 0 degrees after 300 ms
 * over 600 ms. The ring gets a 20-second full turn, and RingTurnListener restarts that turn until
 * the activity closes.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.core.AnimationInterpolators;

final class UnlockAnimationRunnable implements Runnable {
    final ProFeaturesUnlockedActivity outerActivity;

    UnlockAnimationRunnable(ProFeaturesUnlockedActivity proFeaturesUnlockedActivity) {
        outerActivity = proFeaturesUnlockedActivity;
    }

    @Override
    public final void run() {
        ProFeaturesUnlockedActivity proFeaturesUnlockedActivity = outerActivity;
        if (!proFeaturesUnlockedActivity.isFinishing()) {
            proFeaturesUnlockedActivity.overlayView.setAlpha(0.0f);
            proFeaturesUnlockedActivity.overlayView.setVisibility(View.VISIBLE);
            proFeaturesUnlockedActivity.overlayView.animate().alpha(1.0f).setInterpolator(AnimationInterpolators.getInterpolator());
            // Pivots come from the current sizes, so they are only centred if layout has already
            // run; at zero size they sit at the top-left corner. The icon's pivot uses the
            // container's size with integer division, so a 201 px container gives 100, while the
            // sparkle's float division would give 100.5.
            proFeaturesUnlockedActivity.iconView.setPivotX((float) (proFeaturesUnlockedActivity.iconContainer.getWidth() / 2));
            proFeaturesUnlockedActivity.iconView.setPivotY((float) (proFeaturesUnlockedActivity.iconContainer.getHeight() / 2));
            proFeaturesUnlockedActivity.iconView.setScaleX(0.0f);
            proFeaturesUnlockedActivity.iconView.setScaleY(0.0f);
            proFeaturesUnlockedActivity.iconView.animate().setStartDelay(100).setDuration(320).scaleX(1.0f).scaleY(1.0f).setInterpolator(AnimationInterpolators.getInterpolator()).start();
            proFeaturesUnlockedActivity.sparkleView.setPivotX(((float) proFeaturesUnlockedActivity.sparkleView.getWidth()) / 2.0f);
            proFeaturesUnlockedActivity.sparkleView.setPivotY(((float) proFeaturesUnlockedActivity.sparkleView.getHeight()) / 2.0f);
            proFeaturesUnlockedActivity.sparkleView.setScaleX(0.0f);
            proFeaturesUnlockedActivity.sparkleView.setScaleY(0.0f);
            proFeaturesUnlockedActivity.sparkleView.setRotation(-360.0f);
            proFeaturesUnlockedActivity.sparkleView.animate().setStartDelay(300).setDuration(600).scaleX(1.0f).scaleY(1.0f).rotation(0.0f).setInterpolator(new DecelerateInterpolator()).start();
            final View view = proFeaturesUnlockedActivity.binding.ringView;
            view.setPivotX((float) (view.getWidth() / 2));
            view.setPivotY((float) (view.getHeight() / 2));
            // Each 20000 ms turn of 360 degrees gives an even 18 degrees per second under the
            // linear interpolator, and RingTurnListener chains the next turn.
            view.animate().setDuration(20000).rotationBy(360.0f).setInterpolator(new LinearInterpolator()).setListener(new RingTurnListener(proFeaturesUnlockedActivity, view)).start();
        }
    }
}
