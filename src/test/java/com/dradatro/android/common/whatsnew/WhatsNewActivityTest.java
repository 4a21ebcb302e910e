/*
 * Starts WhatsNewActivity under two configurations. With the app's own, which has no pages, the
 * activity finishes at once. With a RuntastyConfiguration subclass that returns two pages, it
 * checks that the indicator is centred on the pager and that the first toolbar child finishes the
 * screen. The configuration held by the ApplicationStatus singleton is swapped by reflection and
 * put back in finally, so later tests get the original.
 */
package com.dradatro.android.common.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.AppStartConfiguration;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.runtasty.login.RuntastyAppStartConfiguration;
import com.dradatro.android.runtasty.login.RuntastyConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    @Test
    public void closesAtOnceWhenTheAppHasNoWhatsNewPages() {
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesShowTheirIndicatorCentredAndTheBackArrowClosesThem() throws Exception {
        // this app has no what's-new pages: give its start configuration two
        final ArrayList<WhatsNewModel> pages = new ArrayList<>();
        // Both pages reuse WhatsNewFragment with empty arguments; only their count matters.
        pages.add(new WhatsNewModel(WhatsNewFragment.class, new Bundle()));
        pages.add(new WhatsNewModel(WhatsNewFragment.class, new Bundle()));
        // Only getAppStartConfiguration is overridden, and its getWhatsNew returns the list above.
        RuntastyConfiguration withPages = new RuntastyConfiguration() {
            @Override
            public AppStartConfiguration getAppStartConfiguration() {
                return new RuntastyAppStartConfiguration() {
                    @Override
                    public ArrayList<WhatsNewModel> getWhatsNew() {
                        return pages;
                    }
                };
            }
        };
        // The configuration is initialised with the application before it is installed.
        withPages.init(RuntimeEnvironment.getApplication());
        // Kept so the finally block can restore it.
        Object appsOwn = ApplicationStatus.getInstance().getProjectConfiguration();
        // Writes the field directly, so the activity built next reads the two pages.
        ReflectionHelpers.setField(ApplicationStatus.getInstance(), "projectConfiguration", withPages);
        try {
            // visible() attaches the window, so the views are measured and laid out; without it
            // every width and position would be zero.
            WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().visible().get();

            View pager = activity.findViewById(R.id.activity_whats_new_pager);
            View indicator = activity.findViewById(R.id.activity_whats_new_indicator);
            // Compares the indicator's horizontal midpoint with half the pager width, both in
            // integer pixels, e.g. a 480 wide pager and an indicator from 200 to 280 both give
            // 240.
            assertEquals(pager.getWidth() / 2, (indicator.getLeft() + indicator.getRight()) / 2);

            // The first child of the toolbar is clicked as the back arrow.
            activity.getToolbar().getChildAt(0).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // the app's configuration outlives the test
            ReflectionHelpers.setField(ApplicationStatus.getInstance(), "projectConfiguration", appsOwn);
        }
    }
}
