/*
 * A shape that draws nothing and ignores scale, used when an item has no target view or while
 * onboarding is held.
 */
package com.dradatro.android.onboarding.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class OnboardingNoShape implements OnboardingShape {

    public OnboardingNoShape() {
    }

    @Override
    public void draw(Canvas canvas, Paint bkgPaint, Paint haloPaint, int cx, int cy, int fullWidth, int fullHeight, int padding, int margin) {

    }

    @Override
    public void setScale(float scale) {

    }

}
