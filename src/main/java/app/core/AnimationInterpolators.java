package app.core;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolator of the login screen's form and reveal animations.
 */
public final class AnimationInterpolators {

    private AnimationInterpolators() {
    }

    public static Interpolator fastOutSlowIn() {
        return new FastOutSlowInInterpolator();
    }

    public static Interpolator getInterpolator() {
        return fastOutSlowIn();
    }
}
