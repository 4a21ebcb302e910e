/*
 * Runs the view animations for a bubble. animateIn shows the bullseye, then fades the annotation
 * in while lifting it, then keeps it bobbing until another animation replaces it. animateOut hides
 * the bullseye at once, fades and shrinks the annotation toward the given pivot, and then calls
 * the supplied callback.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * A helper class that animates a {@link BubbleView}.
 */
public class BubbleViewAnimationHelper {

    private static final int OUT_ANIMATION_DURATION = 350;
    private static final int IN_ANIMATION_DURATION = 500;
    private static final int PULSE_ANIMATION_DURATION = 750;

    public static void animateIn(final Context context, final View bullsEye, final View annotation, float horizontalAnnotationPosition, float verticalAnnoationPosition) {
        
        // The set shares its interpolator, so the linear interpolator and the 500 ms duration set
        // on it apply to both the fade and the translation.
        AnimationSet fadeAndTransalate = new AnimationSet(true);
        fadeAndTransalate.setInterpolator(new LinearInterpolator());
        fadeAndTransalate.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        // Moves the annotation up by 7.5% of its own height; for a bubble 200 pixels tall, that is
        // 15 pixels.
        fadeAndTransalate.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.075f));
        fadeAndTransalate.setDuration(IN_ANIMATION_DURATION);
        
        // Starts where the entrance ends, at -7.5%, and runs back to 0. It reverses forever every
        // 750 ms, so the bubble bobs between the two.
        final Animation pulseAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -0.075f, Animation.RELATIVE_TO_SELF, 0.0f);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setDuration(PULSE_ANIMATION_DURATION);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        
        fadeAndTransalate.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {/* Nothing */}
            
            @Override
            public void onAnimationRepeat(Animation animation) {/* Nothing */}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse replaces the entrance animation only once that has finished, so the
                // two never run together.
                annotation.startAnimation(pulseAnimation);
            }
        });
        
        bullsEye.setVisibility(View.VISIBLE);
        annotation.setVisibility(View.VISIBLE);
        annotation.startAnimation(fadeAndTransalate);
    }
    
    public static void animateOut(Context context, final View bullsEye, final View annotation, float horizontalAnnotationPosition, float verticalAnnoationPosition, final Handler.Callback whenDone) {
        bullsEye.setVisibility(View.INVISIBLE);

        AnimationSet fadeAndScale = new AnimationSet(true);
        fadeAndScale.setDuration(OUT_ANIMATION_DURATION);
        fadeAndScale.setInterpolator(new AccelerateInterpolator());
        fadeAndScale.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        // Over 350 ms with acceleration, shrinks to 10% around a pivot given as fractions of the
        // annotation's size. For example, (1, 0) shrinks it toward its top-right corner.
        fadeAndScale.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, horizontalAnnotationPosition, Animation.RELATIVE_TO_SELF, verticalAnnoationPosition));
        
        fadeAndScale.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {/* Nothing */}
            
            @Override
            public void onAnimationRepeat(Animation animation) {/* Nothing */}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Called with a null message; BubbleView's callback ignores the message and
                // removes the overlay.
                whenDone.handleMessage(null);
            }
        });
        
        // Hidden before starting, yet the parent still draws a child while it has a view
        // animation. So the shrink is visible, and the annotation stays hidden after it ends.
        // Starting this animation also replaces the pulse.
        annotation.setVisibility(View.INVISIBLE);
        annotation.startAnimation(fadeAndScale);
    }
}
