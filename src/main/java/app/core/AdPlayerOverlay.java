/*
 * Shows a small check box overlay for a VideoPlayer and turns touches into play or pause commands.
 * bindAd registers this view and its check box as touch listeners and adds four player listeners:
 * the show event makes the initially hidden overlay visible, start and resume events check the
 * box, and end events uncheck it.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class AdPlayerOverlay extends BaseAdView implements View.OnTouchListener {

    private final CheckBoxView checkBox;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-lift action is handled; every other touch action falls through and
        // returns false.
        if ( event.getAction() == MotionEvent.ACTION_UP ) {
            assert videoPlayer != null;
            VideoPlayer player = videoPlayer;
            if ( player == null ) return false;
            // let the player handle the click if possible
            if ( player.getState() == PlayerState.PREPARED || player.getState() == PlayerState.PAUSED || player.getState() == PlayerState.PLAYBACK_COMPLETED) {
                player.play(com.facebook.ads.AUX.USER_STARTED);
                return true;
            } else if ( player.getState() == PlayerState.STARTED ) {
                player.pause(true);
                return false;
            }
        }
        return false;
    }

    @Override
    protected void bindAd(VideoPlayer player) {
        checkBox.setOnTouchListener(this);
        setOnTouchListener(this);
        ListenerRegistry<GenericBase, AdEvent> registry = player.listeners;
        registry.add(visibleListener);
        registry.add(checkOnResumeListener);
        registry.add(checkOnStartListener);
        registry.add(uncheckOnEndListener);
    }

    public AdPlayerOverlay(Context context) {
        this(context, null);
    }

    public AdPlayerOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPlayerOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        checkBox = new CheckBoxView(context);
        checkBox.setChecked(true);
        // The check box is a 25 dp square converted to pixels, so a density of 2.0 gives 50 by 50
        // pixels.
        RelativeLayout.LayoutParams baseLp = new RelativeLayout.LayoutParams((int) (25 *dm.density), (int) (25 *dm.density));
        // The overlay stays hidden until the player's show event reaches visibleListener.
        setVisibility(GONE);
        addView(checkBox, baseLp);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }


    private final ShowEventListener visibleListener = new ShowEventListener() {
        @Override
        public void onEvent(AdEvent event) {
            setVisibility(VISIBLE);
        }
    };

    private final StartListener checkOnStartListener = new StartListener() {
        @Override
        public void onEvent(AdEvent event) {
            checkBox.setChecked(true);
        }
    };

    private final EndListener uncheckOnEndListener = new EndListener() {
        @Override
        public void onEvent(AdEvent event) {
            checkBox.setChecked(false);
        }
    };

    private final ResumeListener checkOnResumeListener = new ResumeListener() {
        @Override
        public void onEvent(AdEvent event) {
            checkBox.setChecked(true);
        }
    };

}
