/*
 * Checks under Robolectric, against the in-process LocalBackend, that the user's gold flag follows
 * the active flag of the gold subscription in that user's backend record. The test signs a backend
 * user in by setting the web token and the session preferences. It then puts a subscription array
 * into the record, fetches the user and waits for the flag to turn on. Next it replaces the
 * array's only entry with an inactive one and expects the next fetch to clear the flag.
 */
package com.dradatro.android.gold.util;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.R;
import com.dradatro.android.gold.activities.GoldActivity;
import com.dradatro.android.user.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.LoginChecker.UserHelper;
import app.core.SessionPreferences;
import app.core.WebService;

@RunWith(RobolectricTestRunner.class)
public class GoldStatusTest {

    /**
     * Builds one subscription entry with plan gold and status paid. Only the active flag differs
     * between the two fetches.
     */
    private static JsonObject goldSubscription(boolean active) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("planName", "gold");
        subscription.addProperty("status", "paid");
        subscription.addProperty("active", active);
        return subscription;
    }

    /** Fetches /users/me as the start's AppStartActionService does, until the app handled its answer. */
    private static void fetchUser(Application app, boolean expectGold) throws InterruptedException {
        // The helper's outcome is read only by polling the gold flag below, not through the second
        // argument.
        new UserHelper().fetchUserData(app, null);
        // Waits for the expected value rather than for any change. A leftover value from an
        // earlier fetch therefore cannot pass as this fetch's result.
        await(() -> User.get().isGoldUser.get() == expectGold);
    }

    @Test
    public void theGoldStatusFollowsTheActiveGoldSubscriptionUsersMeLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long userId = LocalBackend.addUser("gill@example.com", "secret", "Gill", "Old");
        // Sets up the session the fetch runs with: the backend's token for the new user, plus that
        // user's id and login type in the session preferences.
        WebService.setAccessToken(LocalBackend.tokenFor(userId));
        SessionPreferences.getInstance().userId.set(userId);
        SessionPreferences.getInstance().loginType.set(1);
        JsonArray subscriptions = new JsonArray();
        subscriptions.add(goldSubscription(true));
        // The array is attached to the record once; the second fetch relies on changing this same
        // array object.
        LocalBackend.user(userId).add("subscriptions", subscriptions);

        fetchUser(app, true);
        // a gold user has nothing left to buy on the gold screen
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class,
                GoldUtils.getGoldActivityIntent(app, "recipe_list", "banner", null)).setup().get();
        // The gold screen opens with the standard intent from GoldUtils, so the bar's visibility
        // reflects only the gold flag set by the first fetch.
        assertEquals(View.GONE, gold.findViewById(R.id.fragment_gold_purchase_bar).getVisibility());

        // the subscription ran out
        subscriptions.set(0, goldSubscription(false));
        // The entry is swapped in place in the already attached array, so nothing is added to the
        // user record again before fetching.
        fetchUser(app, false);
    }
}
