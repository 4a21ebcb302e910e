/*
 * Draws a translucent overlay across the whole view and, when a target is set, lets the shape draw
 * the overlay with a hole and halo around the target's point. Touches are consumed unless the view
 * is clickable and a tap lands inside the target's bounds, in which case the click-through
 * listener fires. fade() swaps target and shape by shrinking the current shape to zero, then
 * growing the new one. A global layout listener, added on attach and removed on detach, redraws on
 * every layout so the hole follows the target.
 */
package com.dradatro.android.onboarding.view;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dradatro.android.onboarding.shape.OnboardingShape;
import com.dradatro.android.onboarding.target.OnboardingTarget;
import com.dradatro.android.onboarding.util.BakedBezierInterpolator;

/**
 * Custom view used to draw the punchout over the rest of the views.
 */
public class PunchOutView extends FrameLayout implements View.OnTouchListener {

    private static final int COLOR_OVERLAY_DARK = 0x96000000;
    private static final int COLOR_OVERLAY_LIGHT = 0x80FFFFFF;
    private static final int COLOR_HALO_DARK = 0x1fffffff;
    private static final int COLOR_HALO_LIGHT = 0x40000000;

    /**
     * Reassigned in inViewInBounds to the rect the target returns, so its initial empty rect is
     * only a placeholder.
     */
    Rect outRect = new Rect();

    /**
     * The color of the overlay is dark. The help items are drawn light
     */
    public static final int OVERLAY_MODE_DARK = 0;
    /**
     * The color of the overlay is light. The help items are drawn dark
     */
    public static final int OVERLAY_MODE_LIGHT = 1;

    /**
     * Use this qualifier to mark a method parameter as a color mode.
     */
    @IntDef({ OVERLAY_MODE_DARK, OVERLAY_MODE_LIGHT })
    public @interface OverlayColorMode {
    }

    private Paint overlayPaint;

    private int haloWidth;
    /**
     * In dp; init multiplies it by screen density, so at density 3 the halo stroke is 15 px, and
     * at 1.5 it truncates from 7.5 to 7 px.
     */
    private int DEFAULT_HALO_WIDTH = 5;
    private Paint haloPaint;

    private int shapePadding;
    /**
     * Also in dp, scaled by density in init and passed to the shape as padding around the hole.
     */
    private int DEFAULT_SHAPE_PADDING = 4;
    /**
     * Created in init, before any attach, so onAttachedToWindow and onDetachedFromWindow always
     * add and remove the same instance.
     */
    private UpdateOnGlobalLayout mLayoutListener;
    private OnClickThroughListener onClickThroughListener;

    private OnboardingShape shape;

    private OnboardingTarget target;

    private boolean isClickable;

    public PunchOutView(final Context context) {
        super(context);
        init(context);
    }

    public PunchOutView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PunchOutView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initialize the needed elements to be able to draw the view.
     * @param context Context used to get values from resources (like density).
     */
    private void init(final Context context) {
        // FrameLayout skips onDraw by default; without this the overlay would never be painted.
        setWillNotDraw(false);

        mLayoutListener = new UpdateOnGlobalLayout();

        setOnTouchListener(this);
        // Forced visible in every constructor, since this view exists only to cover the screen.
        setVisibility(View.VISIBLE);

        final float density = context.getResources().getDisplayMetrics().density;
        haloWidth = (int) (DEFAULT_HALO_WIDTH * density);
        shapePadding = (int) (DEFAULT_SHAPE_PADDING * density);

        // overlay paint
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(COLOR_OVERLAY_DARK);

        // halo paint
        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(haloWidth);
        haloPaint.setColor(COLOR_HALO_DARK);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // With no target, the whole view is darkened with no hole; clear() relies on this.
        if (target == null) {
            canvas.drawRect(0, 0, width, height, overlayPaint);
        } else {
            // The point is read on every draw, so a redraw after layout picks up where the target
            // has moved.
            final Point point = target.getPoint();
            // Requires a shape whenever a target is set; fade() always sets both together.
            shape.draw(canvas, overlayPaint, haloPaint, point.x, point.y, width, height, shapePadding, haloWidth);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean isGlobalLayerActive = true;
        // Only discrete touch actions are tested against the target; moves and scrolls stay
        // consumed so a drag cannot leak through.
        if (isClickable && event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_SCROLL) {
            if (inViewInBounds(target, (int) event.getX(), (int) event.getY())) {
                isGlobalLayerActive = false;
            }
            if (!isGlobalLayerActive) {
                // Requires a listener to be set whenever the view is clickable and a tap can land
                // inside the target.
                onClickThroughListener.onClickThrough();
            }
        }
        // Returning true consumes the touch; false, only for a tap inside the target, leaves the
        // event unconsumed.
        return isGlobalLayerActive;
    }

    private boolean inViewInBounds(final OnboardingTarget target, final int x, final int y) {
        if (target == null) {
            return false;
        } else {
            outRect = target.getBounds();
            return outRect.contains(x, y);
        }
    }

    public void setTarget(final OnboardingTarget target) {
        this.target = target;
    }

    private void setShapePadding(final int shapePadding) {
        this.shapePadding = shapePadding;
    }

    public void setShape(final OnboardingShape shape) {
        this.shape = shape;
    }

    public void setOverlayColorMode(@OverlayColorMode final int mode) {
        if (mode == OVERLAY_MODE_DARK) {
            overlayPaint.setColor(COLOR_OVERLAY_DARK);
            haloPaint.setColor(COLOR_HALO_DARK);
        } else {
            overlayPaint.setColor(COLOR_OVERLAY_LIGHT);
            haloPaint.setColor(COLOR_HALO_LIGHT);
        }
    }

    /**
     * Gives the height the system bars take from the display by subtracting usable from real
     * height, e.g. 1920 real minus 1794 usable gives 126.
     */
    public static int getSoftButtonsBarSizePort(final Activity activity) {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            final int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            } else {
                return 0;
            }
        }
        // Below API 17 there is no real height to compare, so no bar is reported.
        return 0;
    }

    public void setOnClickThroughListener(final OnClickThroughListener listener) {
        onClickThroughListener = listener;
    }

    /**
     * Out and in each run for 100 ms; the new target, shape and clickable state take effect only
     * after out ends, so touches during out still use the old target.
     */
    public void fade(final OnboardingTarget target, final OnboardingShape shape, final boolean clickable) {
        final ValueAnimator in = ValueAnimator.ofFloat(0f, 1f);
        in.setDuration(100);
        in.setInterpolator(BakedBezierInterpolator.getInstance());
        in.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Reads the shape field on every frame, so after the swap this scales the new
                // shape, not the one current when fade was called.
                PunchOutView.this.shape.setScale(((Float) animation.getAnimatedValue()).floatValue());
                ViewCompat.postInvalidateOnAnimation(PunchOutView.this);
            }
        });

        final ValueAnimator out = ValueAnimator.ofFloat(1f, 0f);
        out.setDuration(100);
        out.setInterpolator(BakedBezierInterpolator.getInstance());
        out.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                PunchOutView.this.shape.setScale(((Float) animation.getAnimatedValue()).floatValue());
                ViewCompat.postInvalidateOnAnimation(PunchOutView.this);
            }
        });
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                PunchOutView.this.setTarget(target);
                PunchOutView.this.setShape(shape);
                PunchOutView.this.setClickable(clickable);
                in.start();
            }
        });
        // start the chain of animations
        if (this.shape == null) {
            PunchOutView.this.setTarget(target);
            PunchOutView.this.setShape(shape);
            PunchOutView.this.setClickable(clickable);
            in.start();
        } else {
            out.start();
        }
    }

    public void clear() {
        // Keeps the shape, so onDraw falls back to a full overlay while a later fade can still
        // shrink the old shape.
        setTarget(null);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isClickable() {
        return isClickable;
    }

    @Override
    public void setClickable(final boolean clickable) {
        isClickable = clickable;
    }

    /**
     * Helper class used to refresh the current {@link PunchOutView} when a layout change.
     */
    private class UpdateOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Assigns the same target back; the useful step is the redraw, which re-reads the
            // target's point.
            setTarget(target);
            invalidate();
        }
    }

    public interface OnClickThroughListener {
        void onClickThrough();
    }
}
