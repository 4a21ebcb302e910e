package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener to hide the view after the fade out animation in {@link HideDelayRunnable} is finished.
 */
final class HideAnimatorListener  extends AnimatorListenerAdapter {
    final HideDelayRunnable delayRunnable;
    @Override
    public void onAnimationEnd(Animator animation) {
        // Ends the touch cycle: 500 ms fade in, 2000 ms wait, 500 ms fade out, then GONE.
        delayRunnable.fadeInListener.touchListener.controller.view.setVisibility(View.GONE);
    }

    HideAnimatorListener(HideDelayRunnable delayRunnable) { this.delayRunnable = delayRunnable; }
}
