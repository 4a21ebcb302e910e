/*
 * Contract for a shape painted onto a canvas from given paints and geometry, with an adjustable
 * scale.
 */
package com.dradatro.android.onboarding.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface OnboardingShape {
    void draw(Canvas canvas, Paint backgroundPaint, Paint haloPaint, int centerX, int centerY, int width, int height, int paddedHeight, int haloWith);

    void setScale(float scale);
}
