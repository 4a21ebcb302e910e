package com.dradatro.android.runtasty;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.util.promotion.PromotionHelper;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.tracking.TrackingProvider;
import com.newrelic.agent.android.NewRelic;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import app.core.AdjustTracker;
import app.core.AnalyticsTracker;
import app.core.FirstItemManager;
import app.core.LoginChecker;
import app.core.NetworkManager;
import app.core.ReactNativeManager;
import app.core.RecipeManager;
import app.core.RecipeRepository;
import app.core.RecipeSearchCache;
import app.core.SessionPreferences;
import app.core.UserManager;
import app.core.VersionKit;

/**
 * Robolectric runs every test in the same JVM, where a real start has a new process. Before each
 * test's application is created this drops what the previous test's app left in static state: the
 * default EventBus with its subscribers, the session (user) read from the old preferences, the
 * device account manager with the old account, the Twitter client with its connected account, the
 * environment (endpoint name) the start recorded, the recipe list's stores, the search screen's
 * last query, the trackers, the monitoring agent's state, and the gold, billing and promotion stores.
 * Registered in META-INF/services.
 */
public class NewProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            drop(EventBus.class, "defaultInstance");
            drop(SessionPreferences.class, "instance");
            drop(UserManager.class, "instance");
            drop(Facebook.class, "facebookApp");
            drop(Twitter.class, "twitterApp");
            // the environment the device account is named after starts as production in a new process
            LoginChecker.UserHelper.setEnvironment("production");
            // the recipe list's stores keep the old app's context and preferences
            drop(RecipeRepository.class, "instance");
            drop(FirstItemManager.class, "instance");
            drop(RecipeManager.class, "instance");
            drop(VersionKit.class, "instance");
            // the gold metadata, the purchase store and the promo features keep the old app's context and preferences
            drop(GoldProvider.class, "instance");
            drop(BillingStore.class, "instance");
            drop(PromotionHelper.class, "instance");
            // the search screen's last query and tags
            RecipeSearchCache.query = null;
            RecipeSearchCache.selectedTags = null;
            // the behaviours counted in the old process
            Field behaviours = AnalyticsTracker.class.getDeclaredField("behaviours");
            behaviours.setAccessible(true);
            ((LongSparseArray<?>) behaviours.get(null)).clear();
            // the trackers keep the old app's context and session state
            drop(TrackingProvider.class, "trackingProvider");
            drop(AdjustTracker.class, "instance");
            drop(AppSessionTracker.class, "instance");
            // the monitoring agent (stand-in) starts again with the new process's first activity
            Field started = NewRelic.class.getDeclaredField("started");
            started.setAccessible(true);
            started.setBoolean(null, false);
            NewRelic.events.clear();
            // the React Native manager keeps the old app as its host and its running applications
            drop(ReactNativeManager.class, "instance");
            // the network's communications keep the old app's configuration (endpoint, token)
            drop(NetworkManager.class, "configuration");
            Field communications = NetworkManager.class.getDeclaredField("instances");
            communications.setAccessible(true);
            ((java.util.Map<?, ?>) communications.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drop(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
