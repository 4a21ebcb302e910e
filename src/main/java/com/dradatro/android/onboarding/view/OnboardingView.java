/*
 * A full-screen overlay placed on an activity's decor view that shows onboarding pages in a pager,
 * a dot indicator, a next/done button, and a punch-out layer that highlights each page's target
 * view. The static show creates the view, attaches callbacks and listeners, calls setup to build
 * the adapter and wire the listeners, and then attaches and fades in. Each page change animates
 * the pager height first and only then asks the pre-onboarding listeners; if any of them asks to
 * wait, the highlight is held until continueOnboarding. Any removal from the window ends in
 * onDetachedFromWindow, which notifies the callbacks and the listeners.
 */
package com.dradatro.android.onboarding.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradatro.android.onboarding.OnboardingAdapter;
import com.dradatro.android.onboarding.OnboardingManager;
import com.dradatro.android.onboarding.R;
import com.dradatro.android.onboarding.data.OnboardingViewItem;
import com.dradatro.android.onboarding.shape.OnboardingCircleShape;
import com.dradatro.android.onboarding.shape.OnboardingNoShape;
import com.dradatro.android.onboarding.shape.OnboardingRectangleShape;
import com.dradatro.android.onboarding.shape.OnboardingShape;
import com.dradatro.android.onboarding.target.OnboardingTarget;
import com.dradatro.android.onboarding.target.OnboardingViewTarget;

import java.util.ArrayList;
import java.util.List;

public class OnboardingView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, PunchOutView.OnClickThroughListener {

    /**
     * Corner size in density-independent units, turned into pixels with the screen density when
     * the view is built.
     */
    private final int DEFAULT_ROUND_RECT_CORNER_SIZE = 3;

    private final View root;

    private DynamicHeightViewPager pager;
    private HorizontalPagerIndicator indicator;
    private PunchOutView punchOutView;
    private OnboardingAdapter adapter;
    private Button button;

    private Callbacks callbacks;
    private ArrayList<OnboardingViewListener> onboardingListener;
    private FragmentManager fragmentManager;
    private List<OnboardingViewItem> items;
    private float roundRectCorner;
    private int bottomPadding;
    /**
     * Set when a listener asked to wait and cleared by continueOnboarding; together with
     * currentPosition it tells continueOnboarding which item to highlight.
     */
    private boolean onboardingOnHold;
    private int currentPosition;
    /**
     * 0 until the first page change, after which it holds the height the pager last animated to.
     */
    private int oldPagerHeight;

    public OnboardingView(Context context) {
        this(context, null);
    }

    public OnboardingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnboardingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        root = LayoutInflater.from(context).inflate(R.layout.view_onboarding, this, true);

        pager = (DynamicHeightViewPager) root.findViewById(R.id.view_onboarding_viewpager);
        indicator = (HorizontalPagerIndicator) findViewById(R.id.view_onboarding_indicator);
        punchOutView = (PunchOutView) findViewById(R.id.view_onboarding_punch_out_view);
        button = (Button) findViewById(R.id.view_onboarding_button);
        button.setOnClickListener(this);

        pager.addOnPageChangeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The context must be an Activity on these versions. The bottom padding equals the
            // navigation bar height, so the button stays above the bar.
            bottomPadding = getSoftButtonsBarSizePort((Activity) getContext());
            root.setPadding(0, 0, 0, bottomPadding);
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        onboardingListener = new ArrayList<>();

        this.roundRectCorner = context.getResources().getDisplayMetrics().density * DEFAULT_ROUND_RECT_CORNER_SIZE;
    }

    public void setup(FragmentManager manager, List<OnboardingViewItem> items, boolean useDarkOverlay) {
        Log.d("CHW", "OnboardingView::setup: items - " + items.size());

        this.fragmentManager = manager;
        this.items = items;
        // The fields are stored before this return. With no manager or an empty list, no adapter
        // is created, so a button click fades the view straight out.
        if (manager == null || items.size() == 0) {
            return;
        }

        this.adapter = new OnboardingAdapter(fragmentManager, items);
        pager.setAdapter(adapter);
        // The offscreen limit equals the item count, so every page stays created and its height
        // can be read during page changes.
        pager.setOffscreenPageLimit(items.size());
        indicator.setViewPager(pager);
        indicator.setVisibility(adapter.getCount() > 1 ? VISIBLE : GONE);

        pager.addOnPageChangeListener(indicator);
        // Posting defers the first highlight until after layout, when target bounds and pager
        // sizes are known.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.requestLayout();
                handleHighlightItem(0);
            }
        });

        // 0 = dark overlay, 1 = light overlay
        punchOutView.setOverlayColorMode(useDarkOverlay ? 0 : 1);
        punchOutView.setOnClickThroughListener(this);

        updateBottomUi();

        // set first item to seen
        setOnboardingItemSeen(0);
    }

    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
        fadeIn();
    }

    /**
     * Wraps a single optional listener in a list and delegates to the list overload.
     */
    public static OnboardingView show(Activity activity, FragmentManager fragmentManager, List<OnboardingViewItem> items, boolean useDarkOverlay, Callbacks onboardingCallbacks, OnboardingViewListener preOnboardingViewListener) {
        List<OnboardingViewListener> onboardingViewListeners = null;
        if (preOnboardingViewListener != null) {
            onboardingViewListeners = new ArrayList<>();
            onboardingViewListeners.add(preOnboardingViewListener);
        }
        return OnboardingView.show(activity, fragmentManager, items, useDarkOverlay, onboardingCallbacks, onboardingViewListeners);
    }

    public static OnboardingView show(Activity activity, FragmentManager fragmentManager, List<OnboardingViewItem> items, boolean useDarkOverlay, Callbacks onboardingCallbacks, List<OnboardingViewListener> preOnboardingViewListeners) {
        OnboardingView onboardingView = new OnboardingView(activity);
        onboardingView.callbacks = onboardingCallbacks;
        // Listeners are added before setup, so the first posted highlight already consults them.
        if (preOnboardingViewListeners != null) {
            onboardingView.onboardingListener.addAll(preOnboardingViewListeners);
        }
        onboardingView.setup(fragmentManager, items, useDarkOverlay);
        onboardingView.show(activity);
        return onboardingView;
    }

    @Override
    public void onClick(View v) {
        // Advances to the next page, and fades out on the last page or when there is no adapter.
        if (adapter != null && pager.getCurrentItem() < adapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            fadeOut();
        }
    }

    public void fadeOut() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        anim.setDuration(300L);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal after the fade triggers onDetachedFromWindow and so the close
                // notifications.
                removeFromWindow();
            }
        });
        anim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Every way of leaving the window, including removal by outside code, notifies the
        // listeners here.
        notifyCloseListeners();
    }

    private void notifyCloseListeners() {
        if (callbacks != null) {
            callbacks.onOnboardingClosed();
        }
        for (OnboardingViewListener onboardingViewListener : onboardingListener) {
            onboardingViewListener.onOnboardingClosed();
        }
    }

    public void continueOnboarding() {
        // Does nothing unless a highlight is held. It reuses the position stored by
        // handleHighlightItem and skips the listener check.
        if (onboardingOnHold) {
            onboardingOnHold = false;
            setHighlightItem(items.get(currentPosition));
        }
    }

    @Override
    public void onClickThrough() {
        // A tap through the hole closes the overlay only on the last item; instant finish skips
        // the fade.
        if (currentPosition == items.size() - 1) {
            if (items.get(currentPosition).isInstantFinish()) {
                removeFromWindow();
            } else {
                fadeOut();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Only on the first page change is the previous page's height read, so moving from 0 to 1
        // starts at page 0's height.
        if (oldPagerHeight == 0) {
            oldPagerHeight = pager.getChildHeight(position - 1);
        }
        int newPagerHeight = pager.getChildHeight(position);
        // The pager height is animated over 300 ms, and the target is highlighted only when this
        // animation ends, after the layout has settled.
        ValueAnimator pagerHeightAnimator = ValueAnimator.ofInt(oldPagerHeight, newPagerHeight);
        pagerHeightAnimator.setDuration(300)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        pager.setAnimatedHeight((Integer) animation.getAnimatedValue());
                    }
                });
        pagerHeightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                oldPagerHeight = pager.getChildHeight(position);
                handleHighlightItem(position);
            }
        });
        pagerHeightAnimator.start();
        // The button text and the seen flag update at once, without waiting for the height
        // animation.
        updateBottomUi();
        setOnboardingItemSeen(position);
    }

    private void updateBottomUi() {
        // Shows "next" on every page but the last and "done" on the last one; adapter must be
        // non-null.
        button.setText(pager.getCurrentItem() < adapter.getCount() - 1 ? R.string.next : R.string.done);
    }

    private void handleHighlightItem(int position) {
        // An item without a target view clears any highlight and skips the listeners.
        if (items.size() == 0 || items.get(position) == null || items.get(position).getTargetView() == null) {
            punchOutView.clear();
            return;
        }

        boolean isAnyListenerWaiting = false;
        // Once one listener returns true, the short-circuit stops later listeners from being
        // called; with results false, true, the third listener is never asked.
        for (OnboardingViewListener listener : onboardingListener) {
            if (!isAnyListenerWaiting && !listener.onPreOnboarding(items.get(position).getId(), punchOutView.getMeasuredHeight())) {
                isAnyListenerWaiting = false;
            } else {
                isAnyListenerWaiting = true;
            }
        }

        currentPosition = position;
        if (isAnyListenerWaiting) {
            // While a listener waits, an empty shape is faded in so that no hole shows, and the
            // overlay is marked as on hold.
            punchOutView.fade(null, new OnboardingNoShape(), false);
            onboardingOnHold = true;
        } else {
            setHighlightItem(items.get(position));
        }
    }

    private void setOnboardingItemSeen(int position) {
        OnboardingManager.getInstance().setOnboardingSeen(getContext(), items.get(position).getId());
    }

    private void setHighlightItem(OnboardingViewItem item) {
        OnboardingTarget target = null;
        View targetView = item.getTargetView();

        OnboardingShape shape = new OnboardingNoShape();
        if (targetView != null) {
            target = new OnboardingViewTarget(targetView);
            // 0 = rectangle, 1 = circle
            switch (item.getShape()) {
                case 0:
                    shape = new OnboardingRectangleShape(target.getBounds(), roundRectCorner, item.isFullWidth());
                    break;
                case 1:
                    shape = new OnboardingCircleShape(target);
                    break;
                // Any other shape value keeps the empty shape, although the target is still passed
                // on.
                default:
                    break;
            }
        }
        // target stays null when the item has no target view.
        punchOutView.fade(target, shape, item.isClickable());
    }

    private void fadeIn() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        anim.setDuration(300L);
        anim.start();
    }

    // height of the navigation bar: difference between the real and the usable display height
    private static int getSoftButtonsBarSizePort(Activity activity) {
        int barSize = 0;
        // getRealMetrics needs API 17, so earlier versions report 0. A real height of 1920 and a
        // usable height of 1794 give 126.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                barSize = realHeight - usableHeight;
            }
        }
        return barSize;
    }

    private void removeFromWindow() {
        Log.d("CHW", "OnboardingView::removeFromWindow: ");
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // With the adapter cleared, a later button click goes straight to fadeOut.
        adapter = null;
    }

    public void addOnboardingListener(OnboardingViewListener onboardingViewListener) {
        if (onboardingViewListener != null) {
            onboardingListener.add(onboardingViewListener);
        }
    }

    public interface Callbacks {
        void onOnboardingClosed();
    }

    public interface OnboardingViewListener {
        /**
         * Returning true holds the highlight until continueOnboarding is called. overlayHeight is
         * the punch-out view's measured height.
         */
        boolean onPreOnboarding(int onboardingId, int overlayHeight);

        void onOnboardingClosed();
    }
}
