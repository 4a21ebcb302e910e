/*
 * Checks the marketing-consent screen for a user signed in against LocalBackend. The primary
 * button posts acceptance and the secondary button posts refusal, both under the context "login",
 * and each then closes the screen. Both the screen's binding and the backend's record appear
 * asynchronously, so each is awaited by polling the main looper.
 */
package com.dradatro.android.marketingconsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.dradatro.android.backend.LocalBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.core.SessionPreferences;
import app.core.UserManager;
import app.core.WebService;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketingConsentActivityTest {

    /**
     * Polls up to 600 times with a 25 ms sleep, about 15 s, and does not fail on timeout. The
     * assertions that follow catch that case, and the last idle runs work posted just before the
     * condition turned true.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets up a signed-in session: the preferences name the user, and the same LocalBackend token
     * goes to WebService and to the device account. The id is returned so the backend's stored
     * consent can be read back for this user.
     */
    private static long signIn() {
        long userId = LocalBackend.addUser("cid@example.org", "secret1", "Cid", "Cook");
        SessionPreferences prefs = SessionPreferences.getInstance();
        prefs.userId.set(userId);
        prefs.loginType.set(1);
        WebService.setAccessToken(LocalBackend.tokenFor(userId));
        UserManager.getInstance(RuntimeEnvironment.getApplication()).addDeviceAccount(LocalBackend.tokenFor(userId));

        return userId;
    }

    @Test
    public void yesPostsTheConsentOfTheSignedInUser() throws Exception {
        long userId = signIn();
        MarketingConsentActivity activity = Robolectric.buildActivity(MarketingConsentActivity.class).setup().get();
        // The binding is assigned after setup, so it is awaited before any view in it is touched.
        await(() -> activity.binding != null);
        assertEquals(activity.getString(com.dradatro.android.login.R.string.marketing_consent_title), activity.binding.title.getText().toString());
        // image, texts and both buttons stand one below another
        assertTrue(activity.binding.headerImage.getGlobalVisibleRect(new Rect()));
        // Vertical stacking is checked by position: the secondary button must start at or below
        // the primary button's bottom edge.
        assertTrue(activity.binding.secondaryButton.getTop() >= activity.binding.primaryButton.getBottom());

        activity.binding.primaryButton.performClick();
        // The POST is handled off the main thread, so the test waits for the backend to hold a
        // record for this user.
        await(() -> LocalBackend.marketingConsent(userId) != null);

        // the backend keeps the answer for the user the bearer token names
        JsonObject consent = LocalBackend.marketingConsent(userId);
        assertTrue(consent.get("accepted").getAsBoolean());
        assertEquals("login", consent.get("context").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notNowPostsTheRefusal() throws Exception {
        long userId = signIn();
        MarketingConsentActivity activity = Robolectric.buildActivity(MarketingConsentActivity.class).setup().get();
        await(() -> activity.binding != null);

        // The secondary button is the refusal, and the posted "accepted" is false.
        activity.binding.secondaryButton.performClick();
        await(() -> LocalBackend.marketingConsent(userId) != null);

        assertFalse(LocalBackend.marketingConsent(userId).get("accepted").getAsBoolean());
        assertTrue(activity.isFinishing());
    }
}
