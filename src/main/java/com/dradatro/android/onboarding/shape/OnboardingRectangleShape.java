/*
 * Draws a dimmed background with a rounded-rectangle hole centred on (cx, cy), plus a halo
 * outline, and grows the hole from its centre as scale goes from 0 to 1. A full-width shape takes
 * a separate path that leaves a horizontal band clear by painting only above and below it. init
 * builds the size rectangle around the origin, so draw only has to offset it by the centre.
 */
package com.dradatro.android.onboarding.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class OnboardingRectangleShape implements OnboardingShape {
    private boolean fullWidth = false;
    private int width = 0;
    private int height = 0;
    private Rect rect;
    private float cornerRadius;
    private float bigCornerRadius;
    private float paddedRectLeft;
    private float paddedRectRight;
    private float paddedRectTop;
    private float paddedRectBottom;
    private Paint xferPaint;
    private int halfHaloWidth;
    private float scale;

    /**
     * Create a shape with no bounds
     *
     * @param width        width
     * @param height       height
     * @param cornerRadius cornerRadius
     */
    public OnboardingRectangleShape(int width, int height, float cornerRadius) {
        this.width = width;
        this.height = height;

        this.cornerRadius = cornerRadius;
        // The halo corners are 1.5 times the hole's corners, so the larger outline keeps a similar
        // curve.
        bigCornerRadius = cornerRadius * 1.5f;

        init();
    }

    /**
     * Creates a shape with the following bounds
     *
     * @param bounds bounds
     * @param pixels corner pixels
     */
    public OnboardingRectangleShape(Rect bounds, float pixels, boolean fullWidth) {
        this.fullWidth = fullWidth;
        this.cornerRadius = pixels;
        bigCornerRadius = pixels * 1.5f;

        height = bounds.height();
        // Integer.MAX_VALUE makes width >= fullWidth hold in draw for any canvas, which selects
        // the band-only branch.
        width = fullWidth ? Integer.MAX_VALUE : bounds.width();

        init();
    }

    public OnboardingRectangleShape(Rect bounds, int pixels) {
        this(bounds, pixels, false);
    }

    private void init() {
        // The rectangle is centred on the origin, and draw shifts it by cx and cy; a width of 100
        // gives left -50 and right 50.
        rect = new Rect(-width / 2, -height / 2, width / 2, height / 2);

        xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setColor(0xffff0000);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas, Paint bkgPaint, Paint haloPaint, int cx, int cy, int fullWidth, int fullHeight, int padding, int margin) {
        halfHaloWidth = margin / 2;

        // draw the darkened background and transparent rectangle
        if (width >= fullWidth) {
            canvas.drawRect(0, 0, (float) width, ((float) rect.top + cy - padding + (height >> 2) * (1 - scale)), bkgPaint);
            canvas.drawRect(0, ((float) rect.bottom + cy + padding - (height >> 2) * (1 - scale)), width, fullHeight, bkgPaint);
        } else {
            // Each edge moves inward by half the size times (1 - scale), so at scale 0 the hole is
            // just 2*padding wide around cx. For example, width 100, cx 150, padding 10 and scale
            // 0.5 give left 115 and right 185.
            paddedRectLeft = rect.left + cx - padding + width / 2 * (1 - scale);
            paddedRectRight = rect.right + cx + padding - width / 2 * (1 - scale);
            paddedRectTop = rect.top + cy - padding + height / 2 * (1 - scale);
            paddedRectBottom = rect.bottom + cy + padding - height / 2 * (1 - scale);

            canvas.drawRect(0, 0, fullWidth, fullHeight, bkgPaint);
            canvas.drawRoundRect(
                    new RectF(paddedRectLeft,
                            paddedRectTop,
                            paddedRectRight,
                            paddedRectBottom),
                    cornerRadius, cornerRadius, xferPaint);
            // The halo is drawn at every scale, unlike the circle shape, and is half the margin
            // larger on each side than the hole.
            canvas.drawRoundRect(
                    new RectF(paddedRectLeft - halfHaloWidth,
                            paddedRectTop - halfHaloWidth,
                            paddedRectRight + halfHaloWidth,
                            paddedRectBottom + halfHaloWidth),
                    bigCornerRadius, bigCornerRadius, haloPaint);
        }
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }
}
