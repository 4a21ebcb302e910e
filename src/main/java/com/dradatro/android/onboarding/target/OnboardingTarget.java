package com.dradatro.android.onboarding.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What an onboarding step highlights: its bounds and its centre, in window coordinates.
 */
public interface OnboardingTarget {
    Rect getBounds();

    Point getPoint();
}
