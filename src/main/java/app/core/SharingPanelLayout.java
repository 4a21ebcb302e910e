/*
 * ViewGroup that slides a sharing panel up from the bottom over a dimmed content overlay. It also
 * places an optional image directly above the panel and a floating button centered on the panel's
 * top edge. Subclasses supply the children through findViews, the collapsed offset and the
 * button's click listener. onFinishInflate finds the views and creates a ViewDragHelper with
 * DragCallback. onLayout does nothing until showSharing has found the child tagged "scrollable".
 * After that, onMeasure and onLayout work out panelTopOffset and slideRange and place the children
 * from slideProgress. Touches go to the helper, computeScroll drives its settling, and
 * dismissSharing ends in hide, which notifies the OnViewMoveListener.
 */
package app.core;

import com.dradatro.android.common.ui.view.FloatingActionButton;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.common.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public abstract class SharingPanelLayout extends ViewGroup {
    public interface OnViewMoveListener {
        void onHidden();
    }

    protected View sharingPanel;
    protected View contentOverlay;
    protected View scrollableView;
    protected ImageView sharingImage;
    protected FloatingActionButton floatingButton;
    protected ViewDragHelper dragHelper;
    protected Fragment sharingFragment;
    protected OnViewMoveListener viewMoveListener;
    /**
     * Starts at the sharing_fragment_image_size dimension; setMaxImageHeight can replace it.
     */
    protected int maxImageHeight;
    /**
     * Gap between the layout top and the highest position the panel may reach.
     */
    protected int panelTopOffset;
    protected int collapsedOffset;
    /**
     * Equal to the layout height minus panelTopOffset, which is also the panel's height.
     */
    protected int slideRange;
    /**
     * Fraction of slideRange the panel sits below its open position; 0 means fully open.
     */
    protected float slideProgress = 0;
    /**
     * -1 means no gesture is in progress.
     */
    protected float touchDownY = -1;
    protected boolean hasSharingImage;
    /**
     * Tracks the button's last scale target, so animateFloatingButton starts each grow or shrink
     * animation only once.
     */
    protected boolean floatingButtonShown = true;

    public SharingPanelLayout(Context context) {
        super(context);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
    }

    public SharingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
    }

    public SharingPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxImageHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
    }

    @Override
    protected void onFinishInflate() {
        // Children must be found before DragCallback starts reading them.
        findViews();
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback(this));
    }

    protected abstract void findViews();

    @Override
    protected void onDraw(Canvas canvas) {
        // Also advances any settle animation on each draw, alongside computeScroll.
        dragHelper.continueSettling(true);

        super.onDraw(canvas);
    }

    public final void slideToMiddle() {
        // The target is half a button height below the open position, the same snap point
        // DragCallback uses. With a button of 112 and a slideRange of 900, the offset is 56/900.
        slideTo((float) (floatingButton.getHeight() / 2) / slideRange);
    }

    private boolean slideTo(float slideOffset) {
        // Maps a progress fraction back to a panel top; for example, 0.5 with slideRange 900 lands
        // 450 below the open top.
        int y = (int) (getPaddingTop() + panelTopOffset + slideRange * slideOffset);
        // A true result means an animation started; the invalidate keeps computeScroll settling
        // it.
        if (dragHelper.smoothSlideViewTo(sharingPanel, sharingPanel.getLeft(), y)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The layout takes exactly the size its parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        // make the padding correct

        int paddedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int paddedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        measureChild(floatingButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(contentOverlay, paddedWidthMeasureSpec, paddedHeightMeasureSpec);
        // The image may be as tall as the layout; its final height is clamped below.
        measureChild(sharingImage, paddedWidthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));

        // If an image is expected but not measured yet, the full maxImageHeight is reserved.
        // Otherwise the height is clamped between the status bar height and the maximum. With a
        // status bar of 72 and a maximum of 600, a measured 40 becomes 72 and 800 becomes 600.
        int imageHeight = hasSharingImage && sharingImage.getMeasuredHeight() == 0 ? maxImageHeight : Math.min(
                Math.max(sharingImage.getMeasuredHeight(),
                        DeviceUtil.getStatusBarHeight(getContext())), maxImageHeight);

        final int minDragPos = hasSharingImage ? imageHeight : DeviceUtil.getStatusBarHeight(
                getContext());

        // The panel's height leaves room above it for the image, or for the status bar when there
        // is no image.
        measureChild(sharingPanel, paddedWidthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - minDragPos, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed until showSharing has looked up the scrollable child.
        if (scrollableView == null) {
            return;
        }

        int imageHeight = hasSharingImage && sharingImage.getMeasuredHeight() == 0 ? maxImageHeight : Math.min(
                Math.max(sharingImage.getMeasuredHeight(),
                        DeviceUtil.getStatusBarHeight(getContext())), maxImageHeight);

        final int minDragPos = hasSharingImage ? imageHeight : DeviceUtil.getStatusBarHeight(
                getContext());

        final int maxTop = getHeight() - minDragPos;
        // The panel's visible height follows the scrollable view's parent.
        final int realPanelHeight = ((View) scrollableView.getParent()).getMeasuredHeight();
        // A short panel is pushed down so only its content shows. With height 1000 and minDragPos
        // 72, maxTop is 928. A content height of 500 gives an offset of 500, and 1200 gives 72.
        if (realPanelHeight >= maxTop) {
            panelTopOffset = getHeight() - maxTop;
        } else {
            panelTopOffset = getHeight() - realPanelHeight;
        }

        final int panelHeight = getHeight() - panelTopOffset;
        // The slide values are recomputed only on a size change or the first pass. A layout pass
        // without either keeps the current drag position.
        if (changed || slideRange == 0) {
            // With an image, the panel starts fully open.
            collapsedOffset = hasSharingImage ? 0 : computeCollapsedOffset(panelHeight);
            slideRange = getHeight() - panelTopOffset;
            slideProgress = (float) collapsedOffset / slideRange;
        }

        contentOverlay.layout(0, 0, getWidth(), getHeight());
        // Children are placed at absolute positions from slideProgress. The translations
        // DragCallback applied are then cleared, so they are not counted twice.
        final int panelTop = (int) (slideProgress * slideRange) + panelTopOffset;
        sharingPanel.layout(getPaddingLeft(), panelTop, getWidth() - getPaddingRight(), panelTop + panelHeight);
        sharingImage.layout(getPaddingLeft(), panelTop - imageHeight, getWidth() - getPaddingRight(), panelTop);
        sharingImage.setTranslationY(0);

        final int floatingLeft = getWidth() - getPaddingRight() - floatingButton.getMeasuredWidth();
        floatingButton.layout(
                floatingLeft,
                panelTop - floatingButton.getMeasuredHeight() / 2,
                floatingLeft + floatingButton.getMeasuredWidth(),
                panelTop + floatingButton.getMeasuredHeight() / 2
        );
        floatingButton.setTranslationY(0);
    }

    protected abstract int computeCollapsedOffset(int panelHeight);

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        // The gesture ends here, so the helper and the recorded start point are reset.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            touchDownY = -1;
            return false;
        }

        // Remember where the motion event started
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }

        // Only touches over the panel are considered for dragging.
        boolean interceptTap = dragHelper.isViewUnder(sharingPanel, (int) ev.getX(), (int) ev.getY());

        if (interceptTap) {
            final boolean hasTouchSlop = Math.abs(touchDownY - ev.getY()) > dragHelper.getTouchSlop();
            // When the panel is fully open and its content can still scroll up, a downward drag
            // goes to the content, so the list scrolls back before the panel moves.
            if (slideProgress == 0 && touchDownY < ev.getY() && scrollableView.canScrollVertically(-1) && hasTouchSlop) {
                return false;
            }

            try {
                // An exception from the helper is treated as not intercepting.
                return dragHelper.shouldInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
                final boolean touchUnderImage = dragHelper.isViewUnder(sharingImage, (int) ev.getX(), (int) ev.getY());
                final boolean touchUnderPanel = dragHelper.isViewUnder(sharingPanel, (int) ev.getX(), (int) ev.getY());
                // Movement within the touch slop counts as a tap.
                final boolean hasTouchSlop = Math.abs(touchDownY - ev.getY()) > dragHelper.getTouchSlop();

                // A tap outside the panel and the image closes the sharing panel
                if (!touchUnderImage && !touchUnderPanel && !hasTouchSlop) {
                    dismissSharing();
                }
            }
            dragHelper.processTouchEvent(ev);
        } catch (Exception e) {
        }

        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    protected abstract OnClickListener createFloatingClickListener();

    public final void showSharing() {
        // Finding this view lets onLayout run; the requested layout then places the panel.
        scrollableView = sharingPanel.findViewWithTag("scrollable");
        requestLayout();

        sharingPanel.setVisibility(VISIBLE);
        // The panel starts pushed below the bottom edge and slides up to its laid-out position.
        sharingPanel.setTranslationY(getHeight() - sharingPanel.getTop());
        floatingButton.setVisibility(VISIBLE);
        floatingButton.setScaleX(0.0f);
        floatingButton.setScaleY(0.0f);
        // A new listener from the subclass is attached on every show.
        floatingButton.setOnClickListener(createFloatingClickListener());

        contentOverlay.setAlpha(0);
        contentOverlay.setVisibility(VISIBLE);

        sharingPanel.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The button pops in with an overshoot only after the panel has arrived.
                floatingButton.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).setListener(null);
            }
        });
        // The overlay dims to 0.6 alpha rather than becoming opaque.
        contentOverlay.animate().alpha(0.6f).setListener(null);

        sharingImage.setTranslationY(sharingImage.getHeight());
        sharingImage.setAlpha(0);
        // The image rises and fades in 100 ms after the panel starts.
        sharingImage.animate().translationY(0).alpha(1).setStartDelay(100);
    }

    public final void dismissSharing() {
        // Below 0.99 the panel is still on screen, so the button shrinks first and the panel then
        // slides out. At 0.99 or more, which is when DragCallback calls this, the panel is already
        // at the bottom, so only the overlay fades before hide.
        if (slideProgress < 0.99f) {
            floatingButton.animate().
                    scaleX(0.0f).scaleY(0.0f).
                    setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            slideOutAndHide();
                        }
                    });
            sharingImage.animate().translationY(sharingImage.getHeight()).alpha(0);
        } else {
            contentOverlay.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    hide();
                }
            });
            sharingImage.animate().translationY(sharingImage.getHeight()).alpha(0);
        }
    }

    protected final void slideOutAndHide() {
        // Moves the panel from its current position to the layout's bottom edge.
        sharingPanel.animate().translationY(getHeight() - sharingPanel.getTop()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                hide();
            }
        });
        contentOverlay.animate().alpha(0).setListener(null);
    }

    protected final void hide() {
        // The views are hidden only if findViews found the panel; the listener is notified either
        // way.
        if (sharingPanel != null) {
            sharingPanel.setVisibility(INVISIBLE);
            floatingButton.setVisibility(INVISIBLE);
            contentOverlay.setVisibility(INVISIBLE);
        }

        if (viewMoveListener != null) {
            viewMoveListener.onHidden();
        }
    }


    /**
     * DragCallback calls this on every position change, so the flag check keeps repeated calls
     * from restarting the same animation.
     */
    protected final void animateFloatingButton(boolean collapse) {
        if (floatingButtonShown && collapse) {
            floatingButtonShown = false;
            floatingButton
                    .animate().scaleX(0.0f).scaleY(0.0f).setInterpolator(new AccelerateInterpolator())
                    .setDuration(150);
        } else if (!floatingButtonShown && !collapse) {
            floatingButtonShown = true;
            floatingButton
                    .animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150);
        }
    }

    public void setOnViewMoveListener(OnViewMoveListener onViewMoveListener) {
        viewMoveListener = onViewMoveListener;
    }

    public final void reset() {
        // Needs showSharing to have set scrollableView. The content scrolls back to the top and
        // the panel slides to progress 1/3, the collapsed position a one-third
        // computeCollapsedOffset gives when there is no image.
        scrollableView.scrollTo(0, 0);
        slideTo(0.33333333f);
    }

    /**
     * Takes effect on the next measure and layout pass.
     */
    public void setMaxImageHeight(int maxHeight) {
        this.maxImageHeight = maxHeight;
    }
}
