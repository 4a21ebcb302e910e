package app.core;

/**
 * Container for the fadeout animation that is started after a certain delay.
 */
final class HideDelayRunnable implements Runnable {
    final FadeInAnimatorListener fadeInListener;
    HideDelayRunnable(FadeInAnimatorListener fadeInListener) { this.fadeInListener = fadeInListener; }
    @Override
    public void run() {
        // Fades to transparent over 500 ms; GONE is applied only when that finishes.
        fadeInListener.touchListener.controller.view.animate().alpha(0f).setDuration(500).setListener(new HideAnimatorListener(this));
    }
}
