package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for touch events that makes the ad view appear again and hides it after a delay.
 */
final class TouchShowListener extends GenericBase<ViewEventHolder> {

    final AdVisibilityController controller;

    TouchShowListener(AdVisibilityController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(ViewEventHolder adEvent) {
        // Touches are ignored until attachAd has set an ad.
        if ( controller.currentAd != null ) {
            // Only the initial press counts, so moves and releases do not restart the show and
            // hide cycle.
            if ( adEvent.event.getAction() == MotionEvent.ACTION_DOWN ) {
                // remove any pending hide callbacks
                controller.handler.removeCallbacksAndMessages(null);
                // Made VISIBLE before animating, since a GONE view would not be drawn during the
                // fade-in.
                controller.view.setVisibility(View.VISIBLE);
                // fade in again if necessary
                controller.view.animate().alpha(1f).setDuration(500).setListener(new FadeInAnimatorListener(this));
            }
        }
    }

    @Override
    public Class<ViewEventHolder> getEventClass() { return ViewEventHolder.class; }

}
