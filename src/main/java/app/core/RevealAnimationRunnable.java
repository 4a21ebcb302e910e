/*
 * Plays the login reveal. A dot in the activity's black colour grows from the bottom centre of the
 * reveal view over 450 ms. The login fragment container then fades and slides into place, and
 * FocusRunnable runs when that ends.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.dradatro.android.login.LoginActivity;

public final class RevealAnimationRunnable implements Runnable {

    private final LoginActivity activity;

    @Override public final void run() {
        LoginActivity loginActivity = activity;

        DotView reveal = loginActivity.binding.reveal;

        // cx and cy are the bottom-centre point of the reveal view, where the dot starts.
        int cx = (int) (loginActivity.binding.reveal.getWidth() / 2f);
        int cy = loginActivity.binding.reveal.getHeight();
        reveal.dotColor = loginActivity.blackColor;

        reveal.dotDrawable.getPaint().setColor(reveal.dotColor);
        reveal.dot.setVisibility(View.VISIBLE);

        float centerX = reveal.getWidth() / 2f;
        float centerY = reveal.getHeight() / 2f;
        float finalRadius = (float) Math.sqrt(centerX * centerX + centerY * centerY);
        float distance = (float) Math.sqrt((centerX - cx) * (centerX - cx) + (centerY - cy) * (centerY - cy));
        // The scale grows with the distance from the start point to the view's centre, relative to
        // half the diagonal. For example, in a 1080×1920 view the centre is (540, 960),
        // finalRadius is about 1101.5 and distance is 960, so scale = (0.5 + 0.436) × 8 ≈ 7.49.
        float scale = 0.5f + distance / finalRadius * 0.5f;
        scale *= 8f;

        DotView.placeAndScale(reveal.dot, cx, cy, 0);

        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(
                ObjectAnimator.ofFloat(reveal.dot, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(reveal.dot, View.SCALE_Y, scale)
        );
        animators.setDuration(450);
        animators.setInterpolator(AnimationInterpolators.fastOutSlowIn());
        animators.start();

        // Starts 350 ms in, overlapping the last 100 ms of the 450 ms reveal, and ends at 700 ms.
        loginActivity.binding.loginFragmentContainer
                .animate()
                .alpha(1f)
                .translationY(0)
                .setStartDelay(350L)
                .setDuration(350L)
                .setInterpolator(AnimationInterpolators.fastOutSlowIn())
                .withEndAction(new FocusRunnable(loginActivity))
                .start();
    }

    public RevealAnimationRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
