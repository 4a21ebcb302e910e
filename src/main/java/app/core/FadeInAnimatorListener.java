package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener to fade the view out again after receiving a touch event.
 */
final class FadeInAnimatorListener extends AnimatorListenerAdapter {
    final TouchShowListener touchListener;
    /**
     * Posted on the controller's handler so a new touch, start or end event can cancel the hide
     * within the 2000 ms.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // start hiding the view again after a delay
        touchListener.controller.handler.postDelayed(new HideDelayRunnable(this), 2000);
    }

    FadeInAnimatorListener(TouchShowListener touchListener) {
        this.touchListener = touchListener;
    }
}
