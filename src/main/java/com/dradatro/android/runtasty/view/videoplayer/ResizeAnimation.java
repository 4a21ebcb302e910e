/*
 * Animates a view's height from startHeight to startHeight plus heightDifference by rewriting its
 * layout height each frame.
 */
package com.dradatro.android.runtasty.view.videoplayer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    View view;
    final int heightDifference;
    int startHeight;

    public ResizeAnimation(View view, int heightDifference, int startHeight) {
        this.view = view;
        this.heightDifference = heightDifference;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Truncates toward zero, so a start of 100 and a difference of -60 at time 0.5 give 70.
        int newHeight = (int) (startHeight + heightDifference * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that bounds change, since the height is rewritten each frame.
        return true;
    }

}
