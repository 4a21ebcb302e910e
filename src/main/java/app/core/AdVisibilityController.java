package app.core;

import android.annotation.TargetApi;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Controller that shows, hides and fades the given view in response to player events.
 */
@TargetApi(12)
public final class AdVisibilityController implements AdAttachable {

    /**
     * Scenario for when the player should show/hide the view.
     */
    public enum VisibilityMode {
        /**
         * The view starts out visible.
         */
        VISIBLE,
        /**
         * The view starts out hidden.
         */
        INVSIBLE,
        /**
         * The view starts out visible and fades out once instead of being hidden instantly.
         */
        FADE_OUT_ON_PLAY
    }

    /**
     * Every delayed hide is posted here, so removeCallbacksAndMessages(null) cancels all pending
     * hides at once.
     */
    final Handler handler;
    View view;
    @Nullable
    VisibilityMode visibility;
    @Nullable
    VideoPlayer currentAd;

    /**
     * On start: cancel pending hides and any running fade, then force the view fully opaque and
     * visible.
     */
    private final StartListener showListener =  new StartListener() {
        @Override
        public void onEvent(AdEvent adEvent) {
            // clear any potential fadeouts and make sure the view is shown
            handler.removeCallbacksAndMessages(null);
            view.clearAnimation();
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    };
    /**
     * On end: hides the view, fading it once in FADE_OUT_ON_PLAY mode and instantly otherwise.
     */
    private final EndListener fadeOutListener = new FadeOutListener(this);
    private final ResumeListener fadeInListener = new ResumeListener() {
        @Override
        public void onEvent(AdEvent adEvent) {
            // make the view visible again unless it is set to be invisible
            if ( visibility != VisibilityMode.INVSIBLE ) {
                view.setAlpha(1f);
                view.setVisibility(View.VISIBLE);
            }
        }
    };
    private final GenericBase<ViewEventHolder> touchListener = new TouchShowListener(this);

    /**
     * Creates a visibility controller for the given view and applies the initial visibility.
     *
     * @param view the view to animate
     * @param visibility specifies the visibility behavior
     */
    public AdVisibilityController(View view, VisibilityMode visibility) {
        this.view = view;
        this.visibility = visibility;
        handler = new Handler();
        // state intially: simply set to defined visibility
        view.clearAnimation();
        // Alpha is zeroed as well as GONE, so a later fade-in starts from transparent.
        if ( visibility == VisibilityMode.INVSIBLE ) {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
        } else {
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attachAd(VideoPlayer player) {
        if ( currentAd != null ) {
            currentAd.listeners.remove(showListener);
            currentAd.listeners.remove(fadeOutListener);
            currentAd.listeners.remove(touchListener);
            currentAd.listeners.remove(fadeInListener);
        }
        // register the listeners that manage the visibility
        player.listeners.add(showListener);
        player.listeners.add(fadeOutListener);
        player.listeners.add(touchListener);
        player.listeners.add(fadeInListener);
        // update the controller, this overrides any existing ad
        currentAd = player;
    }

    /**
     * Rebinds a new view to this controller and applies the given visibility to it.
     *
     * @param view the new view to attach
     * @param visibility the visibility behavior for the new view
     */
    public void bindView(View view, VisibilityMode visibility) {
        // Pending delayed hides are not cancelled; they read view when they run, so they act on
        // the new view.
        this.view = view;
        this.visibility = visibility;
        view.clearAnimation();
        if ( visibility == VisibilityMode.INVSIBLE ) {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
        } else {
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    }

}
