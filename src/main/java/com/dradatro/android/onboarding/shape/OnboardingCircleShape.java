/*
 * Draws a dimmed full-canvas background with a round hole cut over a target's bounds, and adds a
 * halo ring around the hole once it is fully scaled. The hole is painted with a CLEAR transfer
 * mode, so it erases the background just drawn instead of adding colour. The scale field starts at
 * 0, so setScale must run before draw or the hole has radius zero.
 */
package com.dradatro.android.onboarding.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dradatro.android.onboarding.target.OnboardingTarget;

public class OnboardingCircleShape implements OnboardingShape {
    private Paint xferPaint;
    Rect bounds;

    private float radius;

    private float scale;

    /**
     * Create a shape with no bounds
     */
    public OnboardingCircleShape() {
        init();
    }

    /**
     * Creates a shape with the following bounds
     * @param bounds bounds
     */
    public OnboardingCircleShape(Rect bounds) {
        this.bounds = bounds;

        init();
    }

    public OnboardingCircleShape(OnboardingTarget target) {
        this(target.getBounds());

        init();
    }

    /**
     * The red colour has no visible effect, because CLEAR mode zeroes the pixels it covers
     * whatever the paint colour.
     */
    private void init() {
        xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setColor(0xffff0000);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas, Paint bkgPaint, Paint haloPaint, int cx, int cy, int fullWidth, int fullHeight, int padding, int margin) {

        // The radius is half the bounds width (integer division) plus padding, then scaled; for
        // example width 100 and padding 10 give 60, and scale 0.5 gives 30. bounds must be
        // non-null here.
        radius=(bounds.right - bounds.left) / 2 + padding;
        radius *= scale;
        // draw the darkened background and transparent circle
        canvas.drawRect(0, 0, fullWidth, fullHeight, bkgPaint);
        canvas.drawCircle(cx, cy, radius, xferPaint);

        // draw the halo around the transparent circle once fully scaled
        if (scale == 1f) {
            // A full 360-degree arc of haloPaint on a square that is margin/2 (integer division)
            // larger than the radius on each side, so the ring sits just outside the hole.
            canvas.drawArc(new RectF(cx - radius - margin / 2, cy - radius - margin / 2, cx + radius + margin / 2, cy + radius + margin / 2), 0f, 360f, false, haloPaint);
        }
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }


}
