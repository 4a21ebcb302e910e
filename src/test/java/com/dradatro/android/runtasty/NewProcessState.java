package com.dradatro.android.runtasty;

import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.util.promotion.PromotionHelper;
import com.dradatro.android.gold.GoldProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import app.core.FirstItemManager;
import app.core.LoginChecker;
import app.core.RecipeManager;
import app.core.RecipeRepository;
import app.core.SessionPreferences;
import app.core.UserManager;
import app.core.VersionKit;

/**
 * Robolectric runs every test in the same JVM, where a real start has a new process. Before each
 * test's application is created this drops what the previous test's app left in static state: the
 * default EventBus with its subscribers, the session (user) read from the old preferences, the
 * device account manager with the old account, the environment (endpoint name) the start recorded,
 * the recipe list's stores, and the gold, billing and promotion stores.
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
