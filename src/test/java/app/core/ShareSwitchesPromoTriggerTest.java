/*
 * Robolectric tests of the share screen's promo bubble. openShareScreen starts a SharingActivity
 * with a link and a predefined text, runs the main looper for two seconds of delayed work, and
 * returns the TutorialBubble attached directly to the window's decor view, or null if there is
 * none. The first test calls it twice in a row because the visit count carried from the first call
 * is what makes the second call show the bubble. The second test builds a bare bubble and measures
 * and lays it out by hand to check where it lands.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.ui.activities.SharingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The share screen's promo: the behaviour tracker the app registers at start counts the screen's visits (in the
 * content provider), and on the second visit with no network picked it shows the bubble over the share switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSwitchesPromoTriggerTest {

    private static TutorialBubble openShareScreen() {
        ShareData data = new ShareData();
        data.link = "recipe_42";
        ImageOptions options = new ImageOptions();
        options.predefinedText = "Try this pasta";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class);
        intent.putExtra("sharingInfo", data);
        intent.putExtra("sharingOptions", options);
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, intent).setup().get();
        // idleFor advances the paused looper's clock by two seconds and runs everything posted
        // within that time, including delayed posts that a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the decor view's direct children are searched, so a bubble nested deeper in the
        // hierarchy would make this return null.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TutorialBubble) {
                return (TutorialBubble) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theSecondVisitOfTheShareScreenShowsTheBubbleOverTheSwitches() {
        // On the first visit no bubble may appear, so null is expected here.
        assertNull(openShareScreen());

        // If the second visit also yields null, the next line fails with a NullPointerException
        // rather than an assertion message.
        TutorialBubble bubble = openShareScreen();
        TextView title = bubble.findViewById(R.id.view_bubble_title);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_your_sucesss), title.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // its bullseye is a 40dp ring on the switch, not an oval stretched over the screen
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The expected size is the 40dp ring converted to pixels: at density 1.0 that is 40 px, at
        // 2.0 it is 80 px.
        assertEquals(Math.round(40 * density), bubble.bullseyeView.getHeight());
        assertEquals(Math.round(40 * density), bubble.bullseyeView.getWidth());
        // the visits and the shown bubble are counted in the content provider, which outlives the process
        BehaviourContentProviderManager behaviours = BehaviourContentProviderManager.getInstance();
        // The count of 2 matches the two openShareScreen calls above, and the count of 1 shows the
        // bubble was recorded once, on the second visit only.
        assertEquals(2, behaviours.getBehaviour(17196647425L).count);
        assertEquals(1, behaviours.getBehaviour(17213424642L).count);
    }

    @Test
    public void theFirstLayoutCentresTheBubbleOverAnAnchorAtTheBottomMiddle() {
        TutorialBubble bubble = new TutorialBubble(RuntimeEnvironment.getApplication());
        bubble.targetView = new View(RuntimeEnvironment.getApplication());
        // An x of 450 is the horizontal middle of the 900-pixel-wide layout below, and 1200 lies
        // in the lower part of its 1600-pixel height.
        bubble.anchor.set(450, 1200);
        bubble.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        bubble.layout(0, 0, 900, 1600);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // A left plus right of 900 puts the bubble's centre at x 450, the anchor's x: a
        // 300-pixel-wide bubble, for example, would span 300 to 600.
        assertEquals(900, bubble.bubbleView.getLeft() + bubble.bubbleView.getRight());
        // The bubble's bottom sits 8dp below the anchor, truncated to whole pixels: at density 1.0
        // that is 1208, at 1.5 it is 1212.
        assertEquals(1200 + (int) (8 * density), bubble.bubbleView.getBottom());
    }
}
