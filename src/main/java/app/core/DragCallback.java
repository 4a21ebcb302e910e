/*
 * ViewDragHelper callback that drives dragging of a SharingPanelLayout's sharing panel, which is
 * the only child it lets the helper capture. While the panel moves, it writes the slide progress
 * back into the layout and shifts the floating button and image to follow the panel's top edge. On
 * release it picks a snap target from the fling direction and the progress, then lets the helper
 * settle there. The layout's computeScroll keeps the settling going. Progress of 0.99 or more
 * triggers the layout's dismissSharing.
 */
package app.core;

import com.dradatro.android.util.DeviceUtil;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

final class DragCallback extends ViewDragHelper.Callback {

    final SharingPanelLayout panel;

    DragCallback(SharingPanelLayout p){
        super();
        this.panel = p;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Only the panel can be dragged; touches on the button, image or overlay are never
        // captured.
        return child == panel.sharingPanel;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // The panel may not rise above the layout's top padding plus panelTopOffset, and it may
        // not drop below the layout's bottom edge.
        final int topBound = panel.getPaddingTop() + panel.panelTopOffset;
        final int bottomBound = panel.getHeight();
        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Progress runs from 0 at the open position toward 1 at the bottom. For example,
        // panelTopOffset 100, slideRange 900 and top 550 give 0.5. The value is stored in the
        // layout, where onLayout and the touch code read it.
        final float slideProgress = panel.slideProgress = (float) (top - panel.panelTopOffset) / panel.slideRange;
        // The button stays centered on the panel's top edge but never rises above the status bar.
        // Once that limit clamps the translation, the next line shrinks the button.
        panel.floatingButton.setTranslationY(Math.max(top - panel.floatingButton.getTop() - panel.floatingButton.getHeight() / 2, -panel.floatingButton.getTop() + DeviceUtil.getStatusBarHeight(panel.getContext())));
        panel.animateFloatingButton(top - panel.floatingButton.getTop() - panel.floatingButton.getHeight() / 2 < -panel.floatingButton.getTop() + DeviceUtil.getStatusBarHeight(panel.getContext()));

        // Moves the image faster than the panel so it is fully pushed out when the panel reaches
        // the bottom. With height 1000, image top 0 and image height 300, top 650 gives
        // 350*1000/700 = 500, and top 1000 gives 1000.
        panel.sharingImage.setTranslationY((float) (top - panel.sharingImage.getTop() - panel.sharingImage.getHeight()) * panel.getHeight() / (panel.getHeight() - panel.sharingImage.getTop() - panel.sharingImage.getHeight()));

        if (slideProgress >= 0.99f) {
            panel.dismissSharing();
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        final int top = panel.getPaddingTop() + panel.panelTopOffset;
        // With an image shown, every threshold is scaled by 0.3, so a small drag already snaps
        // further down.
        final float multiplier = panel.hasSharingImage ? 0.3f : 1f;
        final float floatingButtonHalfHeight = panel.floatingButton.getHeight() / 2;

        // The default target is the fully open top. For example, with no image, a downward fling
        // at progress 0.3 passes 0.1 and snaps to collapsedOffset. With an image, progress 0.2
        // passes 0.15 and sends the panel a full layout height down, off screen, where progress
        // then crosses 0.99.
        int height = top;
        if (yvel > 0) {
            if (panel.slideProgress > 0.5f * multiplier) {
                height = top + panel.getHeight();
            } else if (panel.slideProgress > 0.1f * multiplier) {
                height = top + panel.collapsedOffset;
            } else if (panel.slideProgress > 0.05f * multiplier) {
                height = (int) (top + floatingButtonHalfHeight);
            }
        } else if (yvel < 0) {
            if (panel.slideProgress > 0.5f * multiplier) {
                height = top + panel.collapsedOffset;
            } else if (panel.slideProgress > 0.15f * multiplier) {
                height = (int) (top + floatingButtonHalfHeight);
            }
        } else {
            if (panel.slideProgress > 0.75f * multiplier) {
                height = top + panel.getHeight();
            } else if (panel.slideProgress > 0.25f * multiplier) {
                height = top + panel.collapsedOffset;
            } else if (panel.slideProgress > 0.05f * multiplier) {
                height = (int) (top + floatingButtonHalfHeight);
            }
        }

        // settleCapturedViewAt only starts the animation; the invalidate makes the layout's
        // computeScroll keep calling continueSettling.
        if (panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), height)) {
            ViewCompat.postInvalidateOnAnimation(panel);
        }
    }

    @Override
    public final int getViewVerticalDragRange(View child) {
        // A nonzero range lets the helper treat the panel as vertically draggable.
        return panel.slideRange;
    }
}
