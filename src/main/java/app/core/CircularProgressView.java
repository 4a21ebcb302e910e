/*
 * Custom view that paints an IndeterminateSpinnerDrawable on top of its own content, coloured and
 * sized from the cpvProgressColor and cpvRingWidth attributes. The drawable is resized to the view
 * in onSizeChanged, redraws the view through its callback, and is started or stopped as the view's
 * visibility changes. setMode and setProgress only forward to it.
 */
package app.core;

import com.dradatro.android.util.DeviceUtil;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    private final IndeterminateSpinnerDrawable progressDrawable;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyleAttr, 0);
        int progressColor = a.getColor(R.styleable.CircularProgressView_cpvProgressColor, -16711936);
        // When the attribute is absent the ring width falls back to 10, taken as pixels rather
        // than dp.
        int ringWidth = a.getDimensionPixelSize(R.styleable.CircularProgressView_cpvRingWidth, 10);
        a.recycle();
        progressDrawable = new IndeterminateSpinnerDrawable(context, progressColor, ringWidth, DeviceUtil.getDisplayDensity(context));
        // With this view as the callback, invalidations from the drawable redraw the view;
        // verifyDrawable has to accept the drawable for this to work.
        progressDrawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        progressDrawable.draw(canvas);
    }

    public void setMode(int mode) {
        IndeterminateSpinnerDrawable drawable = this.progressDrawable;
        drawable.mode = mode;
        // Mode 0 only stops the spinner. Mode 1 stops it and then starts it again. Any other mode
        // is stored in the drawable without changing whether it runs.
        switch (mode) {
            case 0:
                drawable.stop();
                return;
            case 1:
                drawable.stop();
                drawable.start();
                break;
            default:
                break;
        }
    }

    public void setProgress(@FloatRange(from = 0.0d, to = 1.0d) float progress) {
        progressDrawable.setProgress(progress);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only visibility value 0 starts the spinner; every other value stops it.
        if (visibility == 0) {
            progressDrawable.start();
        } else if (progressDrawable != null) {
            progressDrawable.stop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the spinner lets its invalidation and scheduled callbacks reach this view.
        return who == progressDrawable || super.verifyDrawable(who);
    }
}
