/*
 * Robolectric tests that open the gold screen from the intent GoldUtils builds, tap a benefit in
 * its overview list and check the benefit pager or the list shown after going back. Both tests
 * start through launch, which drives the activity to resumed and then drains the main looper so
 * that posted work has settled before any view is looked up. positionOf finds rows by their title
 * text rather than by a fixed index.
 */
package com.dradatro.android.gold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.gold.util.GoldUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

    /**
     * setup() runs create, start and resume; idling the main looper afterwards runs whatever the
     * activity posted, so the overview list exists when the test queries it.
     */
    private static GoldActivity launch(Intent intent) {
        GoldActivity activity = Robolectric.buildActivity(GoldActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds each row from the adapter with no recycled view and compares its title text; rows
     * without a title view are skipped. Returns -1 when no title matches, which is why callers
     * assert a non-negative result.
     */
    private static int positionOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.list_item_gold_benefit_title);
            if (title != null && text.contentEquals(title.getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void goldScreenListsTheBenefitsAndOpensTheTappedOne() {
        Context app = RuntimeEnvironment.getApplication();
        GoldActivity activity = launch(GoldUtils.getGoldActivityIntent(app, "recipe_list", "banner", null));

        ListView list = (ListView) activity.findViewById(R.id.fragment_gold_overview_list);
        int noAds = positionOf(list, "No ads");
        assertTrue(noAds >= 0);
        // Passing the adapter's own row view, position and id gives the item click listener the
        // same arguments a real tap would.
        list.performItemClick(list.getAdapter().getView(noAds, null, list), noAds, list.getAdapter().getItemId(noAds));
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_gold_benefit_list_pager);
        assertNotNull(pager);
        // The current page's fragment is fetched through the pager's adapter so its view's
        // description can be read.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        assertEquals("Cook without any advertising.", ((TextView) page.findViewById(R.id.fragment_gold_benefit_description)).getText().toString());
    }

    @Test
    public void backFromABenefitListsTheBenefitsAgain() {
        GoldActivity activity = launch(GoldUtils.getGoldActivityIntent(RuntimeEnvironment.getApplication(), "recipe_list", "banner", null));
        ListView list = (ListView) activity.findViewById(R.id.fragment_gold_overview_list);
        // Position 1 is tapped without checking what it holds; the test only needs some benefit to
        // be opened before going back.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        ShadowLooper.idleMainLooper();

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        // Looked up again because going back may have rebuilt the overview's views.
        list = (ListView) activity.findViewById(R.id.fragment_gold_overview_list);
        assertTrue(positionOf(list, "No ads") >= 0);
    }
}
