/*
 * Reacts to page changes in WhatsNewActivity's pager. Each selection reports a screen view named
 * with the page position, sets the toolbar title color from that page's model, and shows or hides
 * the page indicator near the end of the list. The listener reads the activity's whatsNewModels
 * list and indicator view directly, so both must be set before any page is selected.
 */
package com.dradatro.android.common.whatsnew;

import android.animation.Animator;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradatro.android.common.util.tracking.CommonTrackingHelper;

class WhatsNewPageChangeListener implements ViewPager.OnPageChangeListener {
    final WhatsNewActivity activity;

    WhatsNewPageChangeListener(WhatsNewActivity whatsNewActivity) {
        this.activity = whatsNewActivity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        CommonTrackingHelper.getTracker().reportScreenView(this.activity, "feature_presentation_screen_" + position);
        this.activity.setToolbarTitleTextColor(this.activity.whatsNewModels.get(position).useDarkToolbarText);
        // Example: with 4 models, selecting position 3 fades the indicator out, and selecting
        // position 2 brings it back.
        if (position == this.activity.whatsNewModels.size() - 1) {
            // Fade out the page indicator on the last page and hide it once the fade is done
            this.activity.indicator.animate().alpha(0.0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    // The fade ends 100 ms after it starts, and the field is checked again at that
                    // point before it is used.
                    if (WhatsNewPageChangeListener.this.activity.indicator != null) {
                        WhatsNewPageChangeListener.this.activity.indicator.setVisibility(View.GONE);
                    }
                }

                public void onAnimationCancel(Animator animator) {
                }
            }).start();
        } else if (position == this.activity.whatsNewModels.size() - 2) {
            // Visibility is restored before fading in because the last-page fade ends with the
            // view GONE; the null listener drops that hide-on-end callback.
            this.activity.indicator.setVisibility(View.VISIBLE);
            this.activity.indicator.animate().alpha(1.0f).setDuration(100).setListener(null).start();
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
