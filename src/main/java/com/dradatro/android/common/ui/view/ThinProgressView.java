/*
 * Draws a horizontal bar whose filled part is proportional to a progress fraction, with the
 * remainder painted in a separate empty colour. Progress can be set directly, or animated from
 * zero through the progress property. An animation requested before the view has a size is held
 * back until onSizeChanged reports one.
 */
package com.dradatro.android.common.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.common.R;

public class ThinProgressView extends View {

    private Paint linePaint;
    private Paint emptyPaint;
    private int width = 0;
    private int height = 0;
    /**
     * Fraction of the width to fill: 1 fills the whole bar, and larger values also fill it
     * completely.
     */
    private float progress;
    private boolean shouldAnimate;
    /**
     * Created anew by each animated set; onSizeChanged starts it if it was deferred.
     */
    private ObjectAnimator animator;

    public ThinProgressView(Context context) {
        this(context, null);
    }

    public ThinProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThinProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0x11000000);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.primary_light));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Starts, once, an animation that was requested while width was still 0, then clears the
        // flag.
        if (shouldAnimate) {
            animator.start();
            shouldAnimate = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reduces to width * progress. With width 300 and progress 0.4, the filled part ends at
        // 120 pixels and the empty part covers 120 to 300.
        int currentProgress = (int) (((float) width / 100f) * progress * 100f);
        if (currentProgress > 0) {
            canvas.drawRect(0, 0, currentProgress, height, linePaint);
        }

        if (currentProgress < width) {
            canvas.drawRect(currentProgress, 0, width, height, emptyPaint);
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        progress = value;
        // The ObjectAnimator also calls this through the progress property on each frame, so each
        // step schedules a redraw for the next animation frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setAnimatedProgress(float value) {
        startProgresAnimation(value);
    }

    private void startProgresAnimation(float newValue) {
        // Always animates from 0, not from the current progress, over 500 ms with deceleration.
        animator = ObjectAnimator.ofFloat(this, "progress", 0f, newValue);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);

        // width stays 0 until the first onSizeChanged, so before layout the start is deferred.
        if (width > 0) {
            animator.start();
        } else {
            shouldAnimate = true;
        }
    }

    public void setProgressColor(int progressColor) {
        linePaint.setColor(progressColor);
    }

    public void setProgressColorResource(int colorResource) {
        linePaint.setColor(getResources().getColor(colorResource));
    }

    public void setEmptyColor(int emptyColor) {
        emptyPaint.setColor(emptyColor);
    }

    public void setEmptyColorResource(int colorResource) {
        emptyPaint.setColor(getResources().getColor(colorResource));
    }
}
