/*
 * Tests the screen that redeems a promo code stored in common settings. setUp resets the local
 * backend. Each test then stores a code, builds the activity with the choreographer paused and
 * polls until the backend's answer has been handled. A known code granting the pro feature shows
 * the overlay and the unlocked title, marks pro unlocked in PromotionHelper and leaves the stored
 * code empty. A code the backend never received finishes the screen without unlocking anything.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.R;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.promotion.PromotionHelper;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProFeaturesUnlockedActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test adds the promo codes it needs after this reset, so only those codes exist on
        // the backend.
        LocalBackend.reset();
    }

    /** Opens the screen with the code a deep link stored, as the app holds it. */
    private static ProFeaturesUnlockedActivity open(String code) {
        // The screen is built without an intent, so this setting is where it finds the code.
        Settings.getCommonSettings().promoCode.set(code);
        // the unlock's ring turns for as long as the screen is open: frames only come as the test's clock moves
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(ProFeaturesUnlockedActivity.class).setup().get();
    }

    /** Waits until the screen handled the server's answer, the screen's clock moving on a frame at a time. */
    private static void await(BooleanSupplier handled) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds of real time. Each round also moves the
        // looper's clock 20 ms, and with the choreographer paused that is what lets frames run. On
        // timeout the loop simply returns and the caller's assertions then fail.
        for (int i = 0; i < 250 && !handled.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aProCodeUnlocksProAndShowsTheUnlock() throws Exception {
        // The stored answer grants only the pro feature; the campaign id travels with it.
        LocalBackend.addPromoCode("RT-PRO-1", new JsonParser().parse("{\"features\":{\"pro\":true},\"campaignId\":7}").getAsJsonObject());

        ProFeaturesUnlockedActivity activity = open("RT-PRO-1");
        await(() -> activity.overlayView.getVisibility() == View.VISIBLE);

        assertEquals("Pro features unlocked", ((TextView) activity.findViewById(R.id.activity_pro_features_unlocked_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        assertTrue(PromotionHelper.getInstance(app).isProFeatureUnlocked());
        assertEquals("", Settings.getCommonSettings().promoCode.get());
        activity.findViewById(R.id.activity_pro_features_unlocked_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeTheServerDoesNotKnowUnlocksNothingAndClosesTheScreen() throws Exception {
        ProFeaturesUnlockedActivity activity = open("RT-NOPE");
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The wait above is on isFinishing, not on the overlay, because an unknown code never
        // shows it.
        assertFalse(activity.overlayView.getVisibility() == View.VISIBLE);
        assertFalse(PromotionHelper.getInstance(app).isProFeatureUnlocked());
    }
}
