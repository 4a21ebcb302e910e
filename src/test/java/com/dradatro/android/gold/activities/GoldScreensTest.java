/*
 * Robolectric tests of two ways into the gold screen: a benefit tapped on the profile's gold
 * status overview, and learn more on the welcome screen shown after a purchase. The code under
 * test starts activities with intents; launchStarted takes the next started intent, checks its
 * target class and launches that activity, so every step runs on the intent the app itself built.
 * The tests check the calling-screen extra and the arguments the gold screen receives.
 */
package com.dradatro.android.gold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.fragments.GoldOverviewFragment;
import com.dradatro.android.gold.util.GoldUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoldScreensTest {

    /** Launches the activity the app just started, with the intent it built. */
    private static <T extends Activity> T launchStarted(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started activity targets the expected class; setup runs it to
        // resumed and the looper is idled so posted work is done.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aBenefitOnTheProfilesGoldStatusOpensTheGoldScreenOnIt() {
        // A bare Activity serves as the profile, since only the intents it starts are read.
        Activity profile = Robolectric.setupActivity(Activity.class);
        GoldUtils.startGoldProfileOverviewActivity(profile);
        GoldProfileOverviewActivity overview = launchStarted(profile, GoldProfileOverviewActivity.class);

        ListView list = (ListView) overview.findViewById(R.id.fragment_gold_overview_list);
        int position = -1;
        // The list may hold entries that are not GoldBenefit; the loop stops at the first one that
        // is.
        for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
            if (list.getAdapter().getItem(i) instanceof GoldBenefit) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        GoldBenefit benefit = (GoldBenefit) list.getAdapter().getItem(position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));

        Intent gold = shadowOf(overview).getNextStartedActivity();
        assertEquals(GoldActivity.class.getName(), gold.getComponent().getClassName());
        // The calling-screen extra records where the gold screen was opened from, and the args
        // bundle carries the tapped benefit's key.
        assertEquals("my_profile_gold_status", gold.getStringExtra(GoldActivity.EXTRA_CALLING_SCREEN));
        assertEquals(benefit.key, gold.getBundleExtra(GoldActivity.EXTRA_ARGS).getString("benefit"));
    }

    @Test
    public void theWelcomeScreenShowsItsTextsAndLearnMoreOpensTheGoldScreen() {
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class,
                GoldUtils.getGoldActivityIntent(RuntimeEnvironment.getApplication(), "recipe_list", "banner", null)).setup().get();
        // The welcome is shown by starting GoldPurchaseSuccessActivity with the given title and
        // description.
        GoldUtils.showGoldWelcomeDialog(gold, "Welcome to Gold", "All benefits are yours.", true);
        Intent started = shadowOf(gold).getNextStartedActivity();
        assertEquals(GoldPurchaseSuccessActivity.class.getName(), started.getComponent().getClassName());
        GoldPurchaseSuccessActivity welcome = Robolectric.buildActivity(GoldPurchaseSuccessActivity.class, started).setup().get();

        assertEquals("Welcome to Gold", ((TextView) welcome.findViewById(R.id.activity_purchase_success_title)).getText().toString());
        assertEquals("All benefits are yours.", ((TextView) welcome.findViewById(R.id.activity_purchase_success_description)).getText().toString());
        View more = welcome.findViewById(R.id.activity_purchase_success_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        // Learn more is expected to open the gold screen with its own calling-screen value and to
        // finish the welcome screen.
        more.performClick();
        Intent again = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GoldActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("gold_welcome_existing", again.getStringExtra(GoldActivity.EXTRA_CALLING_SCREEN));
        assertTrue(welcome.isFinishing());
    }
}
