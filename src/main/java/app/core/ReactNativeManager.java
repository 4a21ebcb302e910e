/*
 * Owns the app's single React Native ReactInstanceManager and decides how it is built. It loads a
 * fixed bundle file when bundlePath names an existing file, uses developer support when the host
 * reports itself available, and otherwise loads the current downloaded bundle after a schema
 * version check. startReactApplication collects launch props, rebuilds the manager when its inputs
 * or launch props changed and no application is running, then starts the root view. A rebuild
 * requested during setup is deferred through pendingUpdate until onReactContextInitialized. Events
 * sent before a context and emitter exist are queued and replayed by
 * onReactApplicationReady(true).
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.github.zafarkhaja.semver.Version;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.dradatro.android.content.react.props.CurrentUserProps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReactNativeManager implements ActivityProvider, NativeModuleCallExceptionHandler, ReactInstanceManager.ReactInstanceEventListener {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread cannot
     * see the reference before the constructor has finished.
     */
    private static volatile ReactNativeManager instance;
    private ReactConfig currentConfig;
    public Activity activity;
    /**
     * Passed to the builder as the initial lifecycle state; when it is RESUMED and an activity is
     * set, a newly built manager is also resumed with that activity.
     */
    public LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    public DefaultHardwareBackBtnHandler backButtonHandler;
    public ApplicationProvider host;
    public EventTracker hostListener = new EventTracker();
    public ReactInstanceManager reactInstanceManager;
    public ReactPropsProvider propsProvider;
    /**
     * keep track of started react applications
     */
    public int activeCount = 0;
    /**
     * enables logging regardless of the host
     */
    private boolean debugLogging;
    /**
     * flag if react context is initialized
     */
    public boolean contextReady;
    public String lastError;
    /**
     * queue for pending events
     */
    private List<Pair<String, Object>> pendingEvents = new ArrayList<>();
    public final BundleUpgradeManager bundleUpgradeManager = new BundleUpgradeManager();
    @Nullable
    public final NewRelicTracker nativeBridge;
    /**
     * true once a react context has been initialized or the initialization was cancelled,
     * false while a new ReactInstanceManager is being set up
     */
    private boolean initializing = false;
    /**
     * flag if updating the react-context is pending.
     */
    private boolean pendingUpdate = false;

    /**
     * Sent to React as the deepLink launch property, or as an empty string when null. It is
     * cleared after a root view has started, so it is delivered only once.
     */
    public Uri deepLink;

    /**
     * When this names an existing file, that file becomes the JS bundle and developer support is
     * turned off.
     */
    private String bundlePath;

    /**
     * The launch bundle of the current start request; reinitialize compares it with
     * lastLaunchBundle, the bundle of the last successful start, and forces a rebuild when they
     * differ.
     */
    private Bundle pendingLaunchBundle;
    private Bundle lastLaunchBundle;
    private boolean eventsReady = false;

    private RnaBundleHelper bundleStore;

    private ReactNativeManager() {
        nativeBridge = new NewRelicTracker();
    }

    public static ReactNativeManager getInstance() {
        if (ReactNativeManager.instance == null) {
            synchronized (ReactNativeManager.class) {
                if (ReactNativeManager.instance == null) {

                    ReactNativeManager.instance = new ReactNativeManager();
                }

            }
        }
        return ReactNativeManager.instance;
    }

    /**
     * Without an application or props provider it returns without building a manager.
     */
    private void initializeReactInstanceManager(boolean asyncInit) {
        log("initializeReactInstanceManager");
        Application application = host != null ? host.getApplication() : null;
        if (application == null || propsProvider == null) {
            log("initializeReactInstanceManager: application is null");
            return;
        }

        bundleStore = new RnaBundleHelper(application);
        // When no current bundle is available, the default bundle URI and the helper's version are
        // first written as current. commit() writes synchronously, so createReactInstanceManager
        // can read these values right after.
        if (!bundleStore.isCurrentBundleAvailable()) {
            SharedPreferences.Editor fileNameEditor = bundleStore.preferences.edit();
            fileNameEditor.putString("currentBundleFileName", bundleStore.defaultBundleUri);
            fileNameEditor.commit();
            SharedPreferences.Editor versionEditor = bundleStore.preferences.edit();
            versionEditor.putString("currentBundleVersion", bundleStore.version);
            versionEditor.commit();
            createReactInstanceManager(asyncInit);
        } else {
            createReactInstanceManager(asyncInit);
        }
    }

    private void createReactInstanceManager(boolean asyncInit) {

        Application application = host.getApplication();
        boolean customBundle = bundlePath != null && new File(bundlePath).exists();
        boolean enableDeveloperSupport = !customBundle && host.isAvailable();

        // Holds getCurrentBundlePath(); it is stored in the config as bundleVersion and passed to
        // setJSBundleFile below.
        String currentBundleVersion = bundleStore.getCurrentBundlePath();
        boolean bundleExists = bundleStore.isCurrentBundleAvailable();
        boolean incompatibleBundle = false;

        if (!enableDeveloperSupport && bundleExists && !customBundle) {
            String storedVersion = bundleStore.preferences.getString("currentBundleVersion", bundleStore.version);
            // An empty stored version counts as major 0; otherwise the semver major is taken. For
            // example, a stored "13.4.0" gives 13, and if getSchemaVersion() returns 14 the
            // downloaded bundles are cleared. A non-empty string that is not valid semver makes
            // Version.valueOf throw.
            int version = TextUtils.isEmpty(storedVersion) ? 0 : Version.valueOf(storedVersion).getMajorVersion();
            // only bundles with major version 14 are compatible
            if (version != AppUtils.getSchemaVersion()) {
                incompatibleBundle = true;
                bundleStore.clearBundles(application);
            }
        }

        // Setting initializing to true keeps updateReactInstanceManagerIfNecessary from deferring
        // requests to a context this attempt will not create; no manager is built and
        // currentConfig keeps its previous value.
        if (incompatibleBundle) {
            //cancel initialization if mark as incompatible
            initializing = true;

            log("Incompatible bundle, cancelling initialization");
            return;
        }

        // Records the inputs of this build so reinitialize can detect a change by comparing a
        // freshly computed ReactConfig.
        currentConfig = new ReactConfig();
        currentConfig.developerSupport = enableDeveloperSupport;
        currentConfig.bundleVersion = currentBundleVersion;
        currentConfig.bundlePath = bundlePath;

        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();

        builder.setApplication(application)
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new DradatroReactPackage(this, propsProvider.getFriendsConfiguration()))
                .setUseDeveloperSupport(enableDeveloperSupport)
                .setNativeModuleCallExceptionHandler(this)
                .setInitialLifecycleState(lifecycleState);

        if (customBundle) {
            log("using fixed bundle: " + currentConfig.bundlePath);
            builder.setJSBundleFile(currentConfig.bundlePath);
        }

        // This branch and the custom bundle branch exclude each other through customBundle; when
        // neither applies, no bundle file is set on the builder.
        if (!enableDeveloperSupport && bundleStore.isCurrentBundleAvailable() && !customBundle) {
            log("using downloaded live bundle: " + bundleStore.getCurrentBundlePath());

            builder.setJSBundleFile(currentBundleVersion);
        }

        reactInstanceManager = builder.build();
        initializing = false;

        contextReady = false;

        reactInstanceManager.addReactInstanceEventListener(this);

        if (lifecycleState == LifecycleState.RESUMED && activity != null) {
            reactInstanceManager.onHostResume(activity, backButtonHandler);
        }

        boolean overlayAllowed = true;

        //check overlay allowed until Android 6.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before Android 6.0 the overlay permission is granted at install time, so the value
            // stays true there.
            overlayAllowed = Settings.canDrawOverlays(application);
        }

        // Background creation happens unless developer support is on without overlay permission.
        // For example, developerSupport true with overlays denied gives false, and the context is
        // left to be created later.
        boolean initAsync = !enableDeveloperSupport || overlayAllowed;

        //initialize dev mode only when overlay is already allowed
        if (initAsync && asyncInit) {
            reactInstanceManager.createReactContextInBackground();
        }

    }

    /**
     * While initializing is false a build is underway, so the request is only recorded in
     * pendingUpdate; onReactContextInitialized repeats it with background creation.
     */
    private void updateReactInstanceManagerIfNecessary(boolean createInBackground) {
        log("updateReactInstanceManagerIfNecessary");
        if (!initializing) {
            //wait until react-context is initialized!
            log("initialization is still in progress...waiting for it to be finished");
            pendingUpdate = true;
            return;
        }

        //Don't re-initialize if an application is already started
        Application application = host != null ? host.getApplication() : null;
        if (application == null) {
            log("updateReactInstanceManagerIfNecessary: application is null");
            return;
        }
        // Once one root view has started, activeCount is at least 1, and later starts reuse the
        // existing manager even if its inputs changed.
        if (activeCount > 0) {
            log("updateReactInstanceManagerIfNecessary: application already active, cancelling re-initialization");
            return;
        }

        reinitialize(createInBackground);
    }

    /**
     * Computes the ReactConfig the next build would use, by the same rules as
     * createReactInstanceManager, and rebuilds only when it differs from currentConfig. host must
     * be set, because it is dereferenced directly.
     */
    public void reinitialize(boolean createInBackground) {
        Context context = host.getApplication().getApplicationContext();
        ReactConfig compareConfig = new ReactConfig();
        compareConfig.developerSupport = !(bundlePath != null && new File(bundlePath).exists()) && host.isAvailable();
        compareConfig.bundlePath = bundlePath;

        RnaBundleHelper bundleStore = new RnaBundleHelper(context);

        compareConfig.bundleVersion = bundleStore.getCurrentBundlePath();

        // A null currentConfig means no manager has been configured yet, which forces a build.
        boolean needsReload = currentConfig == null || !currentConfig.equals(compareConfig);

        if(lastLaunchBundle != null && !AppUtils.bundlesEqual(lastLaunchBundle, pendingLaunchBundle)) {
            log("launch props changed!");
            needsReload = true;
        }

        if (reactInstanceManager == null || needsReload) {
            log("new state, re-initializing ReactInstanceManager");
            if (reactInstanceManager != null) {
                try {
                    reactInstanceManager.destroy();
                } catch (Exception e) {
                    //ignore failures while destroying the old manager
                }
                reactInstanceManager = null;
            }
            initializeReactInstanceManager(createInBackground);
        } else {
            log("same state, nothing to do");
        }
    }

    /**
     * Opens the host app's profile screen, with the avatar picker when changeAvatar is set.
     */
    public void showProfileScreen(final boolean changeAvatar) {
        if (propsProvider == null || propsProvider.getAppCallbacks() == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // activity and propsProvider are read again when the runnable executes on the UI
                // thread, so the values at that moment are used.
                propsProvider.getAppCallbacks().showNativeProfile(activity, changeAvatar);
            }
        });
    }

    @Override
    public Activity getActivity() {

        return activity;
    }

    /**
     * Runs a {@link DeferredRunnable} on the UI thread of the current activity.
     */
    public void createReactContextOnUiThread(boolean asyncInit) {
        boolean hasConfig = propsProvider != null && propsProvider.getReactHostConfig() != null;

        //make sure activity and host/config exists!
        if (!hasConfig || activity == null) {
            return;
        }
        activity.runOnUiThread(new DeferredRunnable(this, asyncInit));
    }

    /**
     * Start a react application in provided RootView.
     *
     * @param rootView Target rootview where react application should be started
     * @param componentName The react-native application name
     */
    public void startReactApplication(ReactRootView rootView, Bundle launchBundleExtras, String componentName) {
        log("startReactApplication");

        // Each props object adds a nested bundle under its own key. The extras are merged last
        // with putAll, so an extra with the same key replaces the provider's entry. Without a
        // props provider the bundle stays empty and the start below is skipped.
        Bundle launchBundle = new Bundle();
        if (propsProvider != null) {
            launchBundle.putBundle(propsProvider.getAppConfigProps().getKey(), propsProvider.getAppConfigProps().get());
            launchBundle.putBundle(propsProvider.getAppInfoProps().getKey(), propsProvider.getAppInfoProps().get());
            launchBundle.putBundle(propsProvider.getHttpConfigProps().getKey(), propsProvider.getHttpConfigProps().get());

            CurrentUserProps userProps = propsProvider.getCurrentUserProps();
            if (userProps != null) {
                launchBundle.putBundle(userProps.getKey(), userProps.get());
            }
            launchBundle.putBundle(propsProvider.getDeviceInfoProps().getKey(), propsProvider.getDeviceInfoProps().get());
            launchBundle.putBundle(propsProvider.getAppThemeProps().getKey(), propsProvider.getAppThemeProps().get());
            launchBundle.putString("deepLink", deepLink != null ? deepLink.toString() : "");

            if(launchBundleExtras != null) {
                launchBundle.putAll(launchBundleExtras);
            }
        }
        // This must be set before the update check, because reinitialize compares it with
        // lastLaunchBundle to decide on a rebuild.
        pendingLaunchBundle = launchBundle;

        // false means a rebuilt manager does not create its context in the background;
        // rootView.startReactApplication below starts it instead.
        updateReactInstanceManagerIfNecessary(false);
        if (reactInstanceManager != null && propsProvider != null) {
            lastLaunchBundle = launchBundle;
            activeCount ++;
            rootView.startReactApplication(reactInstanceManager, componentName, launchBundle);
            deepLink = null;
        }
    }

    /**
     * Without a current react context or emitter the event is queued until the react application
     * reports ready. Bundle bodies are converted to a WritableMap; other bodies are emitted unchanged.
     */
    public void sendEvent(final String name,Object body) {
        ReactContext context = reactInstanceManager != null ? reactInstanceManager.getCurrentReactContext() : null;
        if(context == null) {
            queueEvent(name,body);
            return;
        }
        context = reactInstanceManager != null ? reactInstanceManager.getCurrentReactContext() : null;
        if(context == null) {
            queueEvent(name,body);
            return; // if react hasn't started then queue event
        }
        RCTNativeAppEventEmitter emitter = context.getJSModule(RCTNativeAppEventEmitter.class);
        if(emitter == null) {
            queueEvent(name,body);
            return;
        }
        log("sending event: " + String.valueOf(name));
        if(body instanceof Bundle) {
            WritableMap map = Arguments.fromBundle((Bundle)body);
            emitter.emit(name,map);
        }else {
            emitter.emit(name,body);
        }
    }

    /**
     * Entries keep their insertion order and duplicates are kept; onReactApplicationReady replays
     * them in that order.
     */
    private void queueEvent(@NonNull String event, @NonNull Object body) {
        log("Queuing event " + event);
        pendingEvents.add(new Pair<>(event, body));
    }


    /**
     * First clears and closes the AsyncStorage database of the current context, if there is one.
     * The one IllegalViewOperationException about local data for an unknown view tag is only
     * printed. Every other exception is rethrown wrapped in a RuntimeException naming the stored
     * bundle version, such as "An error occurred in rna v14.0.0".
     */
    @Override
    public void handleException(Exception e) {
        ReactContext currentContext = reactInstanceManager != null ? reactInstanceManager.getCurrentReactContext() : null;
        if (currentContext != null) {
            ReactDatabaseSupplier.getInstance(currentContext).clearAndCloseDatabase();
        }

        if (e instanceof IllegalViewOperationException && e.getMessage().contains("Trying to set local data for view with unknown tag")) {
            e.printStackTrace();
        } else {
            String bundleVersion = bundleStore.preferences.getString("currentBundleVersion", bundleStore.version);
            throw new RuntimeException("An error occurred in rna v" + bundleVersion, e);
        }
    }

    /**
     * && binds tighter than ||, so messages are logged when debugLogging is set, or when a host
     * exists and reports itself available.
     */
    public void log(String message) {
        if (debugLogging || host != null && host.isAvailable()) {
            Logger.withTag("DradatroReactManager").d(message);
        }
    }

    /**
     * Marks the build as finished and replays a deferred update, this time creating the new
     * context in the background.
     */
    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        log("onReactContextInitialized");
        initializing = true;
        contextReady = true;
        if (pendingUpdate) {
            pendingUpdate = false;
            updateReactInstanceManagerIfNecessary(true);
        }
    }

    /**
     * Stores the readiness flag; only true replays the queued events through sendEvent, oldest
     * first, and then empties the queue.
     */
    public void onReactApplicationReady(boolean ready) {

        eventsReady = ready;

        if (!ready) {
            return;
        }
        log("react application ready, sending queued events");
        for (Pair<String, Object> event : pendingEvents) {
            sendEvent(event.first, event.second);
        }
        pendingEvents.clear();
    }

    /**
     * Two configs are equal when developer support, bundle version and bundle path all match;
     * TextUtils.equals treats two nulls as equal. For example, changing only developerSupport from
     * true to false makes them unequal and triggers a rebuild in reinitialize.
     */
    public final class ReactConfig {
        String bundleVersion;
        String bundlePath;
        boolean developerSupport;

        @Override
        public final boolean equals(final Object other) {
            if (other instanceof ReactConfig) {
                ReactConfig compare = (ReactConfig) other;
                return (compare.developerSupport == developerSupport
                        & TextUtils.equals(compare.bundleVersion, bundleVersion)
                        & TextUtils.equals(compare.bundlePath, bundlePath)
                );
            }

            // Any other type falls back to Object identity, which is false for an object of
            // another class.
            return super.equals(other);
        }
    }

}
