/*
 * Checks OnboardingManager's coach marks using a provider named in the app's manifest meta-data,
 * which supplies items 1 and 2. Showing the dark view pages through unseen items and marks each
 * one seen as it appears. Back closes the view, and an already-seen item is not shown again. Seen
 * state lives in shared preferences, which setUp clears, and the manager is a singleton, so its
 * state carries across calls within the test.
 */
package com.dradatro.android.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.onboarding.data.OnboardingItem;
import com.dradatro.android.onboarding.data.OnboardingViewItem;
import com.dradatro.android.onboarding.view.OnboardingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingManagerTest {

    /** The coach marks the app names in its manifest meta-data ONBOARDING_PROVIDER. */
    public static class TestProvider implements OnboardingProvider {
        /**
         * Returns two items with ids 1 and 2, each titled with R.string.next and messaged with
         * R.string.done. The ids match the keys the test passes to the manager.
         */
        @Override
        public List<OnboardingItem> getOnboardingItems() {
            List<OnboardingItem> items = new ArrayList<>();
            for (int id = 1; id <= 2; id++) {
                OnboardingViewItem item = new OnboardingViewItem();
                item.setId(id);
                item.setTitle(R.string.next);
                item.setMessage(R.string.done);
                items.add(item);
            }
            return items;
        }
    }

    private FragmentActivity activity;
    private View target;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is written into the package manager's own package info, so the manager
        // finds the provider class name under "ONBOARDING_PROVIDER".
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("ONBOARDING_PROVIDER", TestProvider.class.getName());
        // Clears the seen flags so that items 1 and 2 both start unseen.
        app.getSharedPreferences(OnboardingManager.ONBOARDING_PREF_KEY, 0).edit().clear().commit();

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        target = new TextView(activity);
        // A fixed 100 by 50 target gives each coach mark a laid-out view to point at.
        activity.setContentView(target, new FrameLayout.LayoutParams(100, 50));
    }

    /**
     * Looks only at the decor view's direct children and returns null when no OnboardingView is
     * attached there.
     */
    private OnboardingView shownView() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof OnboardingView) {
                return (OnboardingView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void coachMarksPageThroughUnseenItemsAndCloseOnBack() {
        OnboardingManager manager = OnboardingManager.getInstance();
        // The insertion order of this map sets the page order to 1 then 2. Both marks point at the
        // same target.
        LinkedHashMap<Integer, View> marks = new LinkedHashMap<>();
        marks.put(1, target);
        marks.put(2, target);
        manager.showDarkOnboardingView(activity, marks);
        shadowOf(Looper.getMainLooper()).idle();

        OnboardingView view = shownView();
        assertNotNull(view);
        Button button = (Button) view.findViewById(R.id.view_onboarding_button);
        assertEquals("Next", button.getText().toString());
        // the page dots sit centred under the pages
        View dots = view.findViewById(R.id.view_onboarding_indicator);
        // The dots' horizontal centre must equal half their parent's width. For example, a parent
        // 300 wide needs left plus right to equal 300, so the centre is 150.
        assertEquals(((View) dots.getParent()).getWidth() / 2, (dots.getLeft() + dots.getRight()) / 2);
        // Only the page being shown has been marked seen so far.
        assertTrue(manager.isOnboardingSeen(activity, 1));
        assertFalse(manager.isOnboardingSeen(activity, 2));

        button.performClick();
        // Advances the looper clock by 500 ms so the page change and its delayed work complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Done", button.getText().toString());
        assertTrue(manager.isOnboardingSeen(activity, 2));

        // Back is consumed while the view is shown and closes it. Once the view is gone, back is
        // no longer consumed.
        assertTrue(manager.onBackPressed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shownView());
        assertFalse(manager.onBackPressed());

        // Item 1 was marked seen earlier, so asking for it again attaches nothing. Both items
        // being seen makes onboarding complete.
        manager.showLightOnboardingView(activity, 1, target, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a seen coach mark is not shown again", shownView());
        assertTrue(manager.isOnboardingComplete());
    }
}
