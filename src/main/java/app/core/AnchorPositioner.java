/*
 * Places a TutorialBubble over a target view and starts its entrance. run reads the screen
 * positions of the bubble and the target, and stores the target's centre as the bubble's anchor in
 * the bubble's own coordinates. It then requests a layout, so the bubble's onLayout can place the
 * bullseye and the speech bubble around that point. A posted task fades the speech bubble in while
 * lifting it slightly, and when that ends it starts an endless up-and-down bob.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnchorPositioner implements Runnable {

    final TutorialBubble bubble;
    final View view;
    final Point point;

    public AnchorPositioner(final TutorialBubble bubble, final View view)
    {
        this.bubble = bubble;
        this.view = view;
        this.point = null;
    }

    @Override
    public void run()
    {
        final TutorialBubble tutorialBubble = this.bubble;
        final View targetView = this.view;
        final Point point = this.point;

        // With no target nothing is changed and no animation starts.
        if (targetView == null)
            return;

        tutorialBubble.setEnabled(true);
        // Both children stay hidden until the posted task shows them, so they are not seen at the
        // previous anchor before the new layout.
        tutorialBubble.bubbleView.setVisibility(View.INVISIBLE);
        tutorialBubble.bullseyeView.setVisibility(View.INVISIBLE);
        tutorialBubble.targetView = targetView;

        // =- Position the bubble view
        final int[] bounds = new int[2];
        final int[] anchorLoc = new int[2];

        tutorialBubble.getLocationOnScreen(bounds);
        targetView.getLocationOnScreen(anchorLoc);

        if (point != null) {
            tutorialBubble.anchor.set(
                anchorLoc[0] + point.x,
                anchorLoc[1] + point.y);
        } else {
            // Example: a 200 by 100 px target at screen (500, 800) gives (600, 850). If the bubble
            // sits at screen (0, 63), the offset below turns this into (600, 787) in the bubble's
            // coordinates.
            tutorialBubble.anchor.set(
                anchorLoc[0] + targetView.getWidth() / 2,
                anchorLoc[1] + targetView.getHeight() / 2);
        }

        tutorialBubble.anchor.offset(-bounds[0], -bounds[1]);
        // The new anchor takes effect only in TutorialBubble.onLayout, which this layout request
        // triggers.
        tutorialBubble.requestLayout();

        // =- Animate the bubble in
        tutorialBubble.post(new Runnable() {
            @Override
            public void run()
            {
                final Context context = tutorialBubble.getContext();
                final View bullseyeView = tutorialBubble.bullseyeView;
                final View bubbleView = tutorialBubble.bubbleView;

                final AnimationSet group = new AnimationSet(true);

                group.setInterpolator(new LinearInterpolator());
                group.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));     //add fading animation to our drop animation
                // Moves from rest to 7.5% of the bubble's own height upward while fading in, e.g.
                // 22.5 px for a 300 px bubble. The set's linear interpolator and 500 ms duration
                // apply to both parts.
                group.addAnimation(new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -.075f));
                group.setDuration(500);

                // Starts where the entrance ends, at -7.5%, so the hand-over has no jump. REVERSE
                // with INFINITE repeats makes the bubble bob every 750 ms until another
                // startAnimation, such as the exit, replaces it.
                final Animation slideUpAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -.075f, Animation.RELATIVE_TO_SELF, 0);
                slideUpAnimation.setInterpolator(new LinearInterpolator());
                slideUpAnimation.setDuration(750);
                slideUpAnimation.setRepeatCount(Animation.INFINITE);
                slideUpAnimation.setRepeatMode(Animation.REVERSE);

                group.setAnimationListener(new Animation.AnimationListener() {
                     @Override
                     public void onAnimationStart(final Animation animation) {
                         // nop
                     }

                     @Override
                     public void onAnimationEnd(final Animation animation) {
                         bubbleView.startAnimation(slideUpAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                         // nop
                    }
                 });

                bullseyeView.setVisibility(View.VISIBLE);
                bubbleView.setVisibility(View.VISIBLE);
                bubbleView.startAnimation(group);
            }
        });
    }
}
