/*
 * After a 1.5 s delay, fades the given container from transparent to opaque while growing its
 * height through the last 10 dp, both over 1.2 s.
 */
package app.core;

import com.dradatro.android.util.DeviceUtil;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.LinearLayout;

import com.dradatro.android.login.LoginActivity;

public final class SlideInAnimationRunnable implements Runnable {

    private final LoginActivity activity;
    private final LinearLayout layout;

    @Override public final void run() {
        Context context = activity;
        LinearLayout fingerprintRoot = layout;

        // The height is read when run executes, so the container must already be laid out. For
        // example, a height of 300 px at density 3 gives 30 px, so the animation runs from 270 to
        // 300.
        int height = fingerprintRoot.getHeight();
        float pixels = DeviceUtil.convertDipToPixels(context.getApplicationContext(), 10F);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(height - pixels, height);
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.setDuration(1200);

        // Each frame passes the container and the animator to
        // LoginActivity.setLayoutHeightFromAnimator.
        valueAnimator.addUpdateListener(animation ->
                LoginActivity.setLayoutHeightFromAnimator(fingerprintRoot, animation));

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fingerprintRoot, View.ALPHA, 0F, 1F);

        AnimatorSet set = new AnimatorSet();
        // The set's interpolator and duration are applied to both children, replacing their own
        // values.
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(1200);
        set.setStartDelay(1500);
        set.playTogether(alphaAnimator, valueAnimator);
        set.start();
    }

    public SlideInAnimationRunnable(LoginActivity loginActivity, LinearLayout fingerprintContainer) {
        this.activity = loginActivity;
        this.layout = fingerprintContainer;
    }
}
