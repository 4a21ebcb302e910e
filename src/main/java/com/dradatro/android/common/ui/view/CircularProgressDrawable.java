/*
 * Draws a 270-degree arc that a repeating animator turns by changing its start angle. Each update
 * stores the new angle and invalidates the drawable. start and stop control that animator, and
 * draw insets the bounds so the whole stroke stays inside them.
 */
package com.dradatro.android.common.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate progress ring: an arc of the given colour and width that turns while started.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    /**
     * Leaves a 90-degree gap in the ring.
     */
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * One full turn each 1000 ms, with a linear interpolator so the speed stays constant across
     * repeats.
     */
    private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);
    private float angle;
    private final float margin;

    public CircularProgressDrawable(int color, float borderWidth) {
        // Without a density the margin is 0, so the stroke touches the bounds.
        this(color, borderWidth, 0f);
    }

    /**
     * @param borderWidth the ring width in pixels
     * @param density the display density the width was computed with; the ring keeps a margin of one dp
     */
    public CircularProgressDrawable(int color, float borderWidth, float density) {
        this.margin = density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(borderWidth);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Half the stroke lies outside the arc's path, so insetting by half keeps it inside the
        // bounds. Example: 48 px bounds, a 4 px stroke and density 2 give an inset of 4 and a 40
        // px arc box.
        float inset = paint.getStrokeWidth() / 2f + margin;
        arcBounds.set(getBounds());
        arcBounds.inset(inset, inset);
        canvas.drawArc(arcBounds, angle, SWEEP_ANGLE, false, paint);
    }

    @Override
    public void start() {
        // A started animator is not restarted, so the ring does not jump back to 0 degrees.
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    @Override
    public void stop() {
        // After cancel the angle keeps its last value, so a later draw shows the arc where it
        // stopped.
        rotation.cancel();
    }

    @Override
    public boolean isRunning() {
        return rotation.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
