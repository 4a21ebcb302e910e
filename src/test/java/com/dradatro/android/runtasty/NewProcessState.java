package com.dradatro.android.runtasty;

import android.support.v4.content.FileProvider;

import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.util.promotion.PromotionHelper;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.tracking.TrackingProvider;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.user.model.AbilityUtil;
import com.newrelic.agent.android.NewRelic;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

import sun.misc.Unsafe;

import app.core.AbilitiesStore;
import app.core.AdjustTracker;
import app.core.CommunicationProvider;
import app.core.FirstItemManager;
import app.core.HeaderConfig;
import app.core.LoginChecker;
import app.core.NetworkManager;
import app.core.ReactNativeManager;
import app.core.RecipeManager;
import app.core.RecipeRepository;
import app.core.RecipeSearchCache;
import app.core.RtNetworkConfiguration;
import app.core.RtNetworkConfigurationProvider;
import app.core.SessionPreferences;
import app.core.SocialReactiveNetwork;
import app.core.UserReactiveNetwork;
import app.core.UserManager;
import app.core.VersionKit;

/**
 * Robolectric runs every test in the same JVM, where a real start has a new process. Before each
 * test's application is created this drops what the previous test's app left in static state: the
 * default EventBus with its subscribers, the session (user and its abilities, in both stores) read from the old
 * preferences, the device account manager with the old account, the Twitter client with its connected account, the
 * environment (endpoint name) the start recorded, the recipe list's stores, the search screen's
 * last query, the trackers, the monitoring agent's state, the gold, billing and promotion stores
 * the network clients built with the old app's settings and the file provider's folders.
 * Registered in META-INF/services.
 */
public class NewProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            drop(EventBus.class, "defaultInstance");
            drop(SessionPreferences.class, "instance");
            drop(UserManager.class, "instance");
            drop(User.class, "instance");
            drop(DeviceAccountHandler.class, "instance");
            // both stores of the user's abilities read them from the preferences once
            drop(AbilityUtil.class, "instance");
            drop(AbilitiesStore.class, "instance");
            drop(Facebook.class, "facebookApp");
            drop(Twitter.class, "twitterApp");
            // the environment the device account is named after starts as production in a new process
            LoginChecker.UserHelper.setEnvironment("production");
            // the recipe list's stores keep the old app's context and preferences
            drop(RecipeRepository.class, "instance");
            drop(FirstItemManager.class, "instance");
            drop(RecipeManager.class, "instance");
            drop(VersionKit.class, "instance");
            dropNetworks();
            // the gold metadata, the purchase store and the promo features keep the old app's context and preferences
            drop(GoldProvider.class, "instance");
            drop(BillingStore.class, "instance");
            drop(PromotionHelper.class, "instance");
            // the search screen's last query and tags
            RecipeSearchCache.query = null;
            RecipeSearchCache.selectedTags = null;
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
            // the shared-files FileProvider keeps the old app's data folder as its root
            Field fileRoots = FileProvider.class.getDeclaredField("sCache");
            fileRoots.setAccessible(true);
            ((Map<?, ?>) fileRoots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The network settings of the app the current test runs, asked on every use. */
    private static final RtNetworkConfiguration CURRENT_APP = new RtNetworkConfiguration() {
        private RtNetworkConfiguration current() {
            return ((RtNetworkConfigurationProvider) RuntimeEnvironment.getApplication()).getRtNetworkConfiguration();
        }

        @Override
        public String getAccessToken() {
            return current().getAccessToken();
        }

        @Override
        public String getUrl() {
            return current().getUrl();
        }

        @Override
        public HeaderConfig getHeaderConfig() {
            return current().getHeaderConfig();
        }
    };

    /** A new process builds its network clients with its own app's settings. */
    private static void dropNetworks() throws ReflectiveOperationException {
        Field instances = NetworkManager.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    /**
     * The two network clients the code holds in static finals are built once per JVM, with the
     * settings of the app that first uses them (a friends test's app signs in as its own user):
     * called from the app's onCreate, this has them ask the current test's app instead.
     */
    static void useCurrentAppInStaticNetworks() throws ReflectiveOperationException {
        Field configuration = NetworkManager.class.getDeclaredField("configuration");
        configuration.setAccessible(true);
        configuration.set(null, CURRENT_APP);
        for (Class<?> network : new Class<?>[]{UserReactiveNetwork.class, SocialReactiveNetwork.class}) {
            Field instance = network.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Field config = CommunicationProvider.class.getDeclaredField("configuration");
            config.setAccessible(true);
            if (config.get(instance.get(null)) != CURRENT_APP) {
                Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Unsafe unsafe = (Unsafe) theUnsafe.get(null);
                Object fresh = network.getConstructor(RtNetworkConfiguration.class).newInstance(CURRENT_APP);
                unsafe.putObject(unsafe.staticFieldBase(instance), unsafe.staticFieldOffset(instance), fresh);
            }
        }
    }

    private static void drop(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
