/*
 * Checks with Robolectric how a shown BubbleView sizes its two children over a 200 by 80 target:
 * the first child is a fixed 40 dp wide and the second is two thirds of the screen width.
 */
package com.dradatro.android.common.ui.view.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The annotation bubble shown over a view of a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleViewTest {

    @Test
    public void theBullseyeIsA40dpRingOnTheTargetAndOnlyTheAnnotationIsWide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        activity.setContentView(target, new ViewGroup.LayoutParams(200, 80));
        BubbleView bubble = new BubbleView.Builder(activity).title(R.string.share_your_sucesss)
                .description(R.string.show_friends).build();

        bubble.show(activity.getWindow(), target);
        // Advances fake time on the main looper by two seconds so work that show posts, delayed or
        // not, runs before the widths are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the bullseye is added first, the annotation second
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected width is 40 dp rounded to pixels, e.g. 60 at density 1.5.
        assertEquals(Math.round(40 * density), bubble.getChildAt(0).getWidth());
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Integer order matters: a 1000 px screen gives 1000 / 3 = 333, then 666, not 667.
        assertEquals(screenWidth / 3 * 2, bubble.getChildAt(1).getWidth());
    }
}
