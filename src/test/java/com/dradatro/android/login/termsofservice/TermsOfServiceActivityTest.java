/*
 * Checks the terms-of-service screen in its two modes. When acceptance is required, a toolbar
 * accept item stores agbAccepted and finishes with RESULT_OK. When the screen is opened only to
 * read the terms, no accept item exists and leaving through home keeps the flag false with
 * RESULT_CANCELED. Every activity goes through the polling helper before it is used, because its
 * presenter is set after setup returns.
 */
package com.dradatro.android.login.termsofservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import app.core.SessionPreferences;

@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {

    /**
     * The mode travels in the intent under the literal key "extra_accept_required".
     */
    private static TermsOfServiceActivity open(boolean acceptRequired) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsOfServiceActivity.class)
                .putExtra("extra_accept_required", acceptRequired);
        return open(Robolectric.buildActivity(TermsOfServiceActivity.class, intent).setup().get());
    }

    /**
     * Polls at most 100 times with a 25 ms sleep, about 2.5 s, until the presenter exists. It
     * returns even if the presenter never appears, so a timeout shows up as a later failed
     * assertion. The final idle runs whatever the presenter posted once it was set.
     */
    private static TermsOfServiceActivity open(TermsOfServiceActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.presenter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void acceptingTheRequiredTermsStoresItAndReturnsOk() throws Exception {
        // Cleared first so that a true value afterwards can only come from the accept action.
        SessionPreferences.getInstance().agbAccepted.set(false);
        TermsOfServiceActivity activity = open(true);
        // the accept action shows in the screen's toolbar
        MenuItem accept = activity.getToolbar().getMenu().findItem(1);
        assertTrue(accept.isVisible());
        // on the app's primary colour, which the toolbar's white title and action stand out from
        assertEquals(android.support.v4.content.ContextCompat.getColor(activity, com.dradatro.android.runtasty.lite.R.color.primary),
                ((android.graphics.drawable.ColorDrawable) activity.getToolbar().getBackground()).getColor());

        // Selection is sent straight to the activity's handler rather than through a toolbar
        // click.
        activity.onOptionsItemSelected(accept);

        assertTrue(SessionPreferences.getInstance().agbAccepted.get());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsOnlyShownOfferNoAcceptAndLeaveCancelled() throws Exception {
        SessionPreferences.getInstance().agbAccepted.set(false);
        // as the profile's "Terms of service" opens them: under the screen's toolbar, to leave by
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is the one start() puts on the plain host activity, so the screen gets
        // exactly the extras and class that start() chose.
        ThemedTermsOfServiceActivity.start(profile);
        TermsOfServiceActivity activity = open(Robolectric.buildActivity(ThemedTermsOfServiceActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get());
        assertTrue(activity.getToolbar().isShown());
        // A fresh menu is filled by the activity itself. A missing item with id 1 means no accept
        // action was added in this mode.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(1));

        // The home id stands for the toolbar's up arrow.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        assertFalse(SessionPreferences.getInstance().agbAccepted.get());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
