package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener to hide the view after the fade out animation in {@link FadeOutListener} is finished.
 */
final class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    final FadeOutListener listener;
    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs once the 2000 ms fade reaches alpha 0; GONE then removes the view from layout.
        listener.controller.view.setVisibility(View.GONE);
    }

    FadeOutAnimatorListener(FadeOutListener listener) { this.listener = listener; }
}
