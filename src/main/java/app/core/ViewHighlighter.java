/*
 * Flashes a view's background with a highlight colour and then fades it to transparent white. The
 * caller creates the animator with createHighlightAnimator and passes it to
 * startHighlightAnimation, which wires it to the view and starts it only if it has not started
 * yet. When the fade ends, the view's background is reset to the theme's selectable-item
 * background.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

public final class ViewHighlighter {
    private static final int highlightColor = com.dradatro.android.friends.R.color.winter_wonderland;

    public static ValueAnimator createHighlightAnimator(Context context) {
        // Animates an ARGB colour from the highlight colour to fully transparent white.
        return ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(ContextCompat.getColor(context, highlightColor)), Integer.valueOf(Color.argb(0, 255, 255, 255)));
    }

    public static void startHighlightAnimation(final View view, ValueAnimator valueAnimator) {
        // Skipping an animator that has already started prevents listeners from being added twice
        // when the same animator is passed again.
        if (!valueAnimator.isStarted()) {
            // The highlight colour is applied at once, so it shows during the start delay before
            // any animated updates arrive.
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), highlightColor));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    view.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    ViewHighlighter.setViewIsNotHighlighted(view);
                }
            });
            // The colour holds for 2.5 seconds, then fades over 1.5 seconds, so the view is back
            // to normal about 4 seconds after start.
            valueAnimator.setStartDelay(2500);
            valueAnimator.setDuration(1500);
            valueAnimator.start();
        }
    }

    public static void setViewIsNotHighlighted(View view) {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectable-item background so the view regains its normal touch
        // feedback.
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
    }
}
