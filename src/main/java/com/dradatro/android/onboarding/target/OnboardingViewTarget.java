/*
 * Gives a wrapped view's window-relative bounds and center point. Both methods shift the origin
 * back when the view is rotated by 180 degrees.
 */
package com.dradatro.android.onboarding.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class OnboardingViewTarget implements OnboardingTarget {
    private final View view;
    private float scale = 1;

    public OnboardingViewTarget(int viewId, Activity activity) {
        view = activity.findViewById(viewId);
    }

    public OnboardingViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Under this rotation getLocationInWindow reports the bottom-right corner, so subtracting
        // the size restores the top-left. Java's % keeps the sign, so -180 does not match.
        if (view.getRotation() % 360 == 180) {
            location[0] -= view.getWidth();
            location[1] -= view.getHeight();
        }
        // Uses measured rather than laid-out size for the width and height of the rectangle.
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (view.getRotation() % 360 == 180) {
            location[0] -= view.getWidth();
            location[1] -= view.getHeight();
        }
        // Example: origin (100, 200) with size 50x40 gives center (125, 220).
        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;
        return new Point(x, y);
    }
}
