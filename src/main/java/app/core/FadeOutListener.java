/*
 * Reacts to player end events by hiding the controller's view. In FADE_OUT_ON_PLAY mode the first
 * end event fades it over 2000 ms; otherwise pending handler callbacks are cancelled and the view
 * is hidden at once.
 */
package app.core;

import android.view.View;

/**
 * Hides the ad view, either with a fade-out animation or instantly.
 */
final class FadeOutListener extends EndListener {

    final AdVisibilityController controller;

    @Override
    public void onEvent(AdEvent adEvent) {
        if ( controller.visibility == AdVisibilityController.VisibilityMode.FADE_OUT_ON_PLAY ) {
            // Clearing the mode makes the fade one-time, so later end events take the instant
            // path.
            controller.visibility = null;
            controller.view.animate().alpha(0f).setDuration(2000).setListener(new FadeOutAnimatorListener(this));
        } else {
            controller.handler.removeCallbacksAndMessages(null);
            controller.view.clearAnimation();
            controller.view.setAlpha(0f);
            controller.view.setVisibility(View.GONE);
        }
    }

    FadeOutListener(AdVisibilityController controller) {
        this.controller = controller;
    }
}
