/*
 * Plays the exit of a tutorial bubble: the bullseye is hidden at once, and the speech bubble fades
 * out while shrinking to a tenth of its size toward the given pivot, after which the supplied
 * callback is invoked.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

public final class BubbleAnimator {

    public static void animateOut(
        final Context context,
        final View bullseyeView,
        final View bubbleView,
        final float pivotX,
        final float pivotY,
        final Handler.Callback handlerCallback)
    {
        bullseyeView.setVisibility(View.INVISIBLE);

        final AnimationSet group = new AnimationSet(true);

        group.setDuration(350);
        group.setInterpolator(new AccelerateInterpolator());
        group.addAnimation(
            AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

        // pivotX and pivotY are fractions of the bubble's own size, such as 0, 0.5 or 1, so the
        // bubble collapses toward that corner or edge.
        group.addAnimation(new ScaleAnimation(
            1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));

        group.setAnimationListener(new Animation.AnimationListener() {
             @Override
             public void onAnimationStart(final Animation animation) {
                 // nop
             }

             @Override
             public void onAnimationEnd(final Animation animation) {
                // The message passed is null, so the callback must not read it.
                handlerCallback.handleMessage(null);
             }

             @Override
             public void onAnimationRepeat(final Animation animation) {
                 // nop
             }
         });

        // hide the bubble so it stays hidden once the animation ends
        bubbleView.setVisibility(View.INVISIBLE);
        // A ViewGroup still draws a child whose animation is running even when that child is
        // invisible, so the exit plays in full.
        bubbleView.startAnimation(group);
    }


}
