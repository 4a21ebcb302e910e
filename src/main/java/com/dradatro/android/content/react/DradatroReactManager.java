/*
 * Keeps one shared React Native host for the app. It builds a ReactInstanceManager from a
 * configuration provider and a config, and it picks the JavaScript source: an existing fixed
 * bundle file, the dev server, or a downloaded bundle whose major version must match. It rebuilds
 * the manager when that choice or the launch props change. Activities feed it their lifecycle
 * through setCurrentActivity, onResume, onPause and onDestroy, and they start root views through
 * startReactApplication, which counts active applications so that no rebuild happens while one
 * runs. Native-to-JS events go through sendEvent and are held until setReactApplicationReady(true)
 * flushes them.
 */
package com.dradatro.android.content.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.facebook.react.shell.MainReactPackage;
import com.github.zafarkhaja.semver.Version;
import com.dradatro.android.content.react.events.ContentEvent;
import com.dradatro.android.content.react.packages.DradatroReactPackage;
import com.dradatro.android.content.rna.BundleHelper;
import com.dradatro.android.content.util.ContentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own handler for native module call exceptions. It is also the instance listener
 * that marks a build finished once its React context exists.
 */
public class DradatroReactManager implements ActivityProvider, NativeModuleCallExceptionHandler,
        ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Passed as the module name to every ReactRootView started in startReactApplication, so all
     * root views run this one app.
     */
    public static final String REACT_APPLICATION_NAME = "NewsFeedApp";

    private static final String TAG = "DradatroReactManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile DradatroReactManager instance;

    private ReactBaseConfigurationProvider baseConfigurationProvider;
    private DradatroReactNativeConfig config;

    private ReactInstanceManager reactInstanceManager;
    /**
     * Tracks the host's resume state and is used as the initial lifecycle state of each new
     * manager, so a rebuild while resumed starts resumed.
     */
    private LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;
    /**
     * Counts root views started and not yet destroyed. While it is above zero,
     * updateReactInstanceManagerIfNecessary refuses to rebuild.
     */
    private int activeApplicationCount = 0;
    private Activity activity;
    /**
     * Holds the bundle choice the current manager was built from; it is compared against a fresh
     * State to decide on a rebuild.
     */
    private State currentState;
    /**
     * False from a successful build until onReactContextInitialized runs. It is set true when a
     * build is cancelled for lack of a usable bundle, so later updates are not deferred.
     */
    private boolean isInitialized = false;
    /**
     * Set when an update is requested during initialization; onReactContextInitialized then runs
     * the deferred update.
     */
    private boolean instanceManagerUpdatePending = false;
    private boolean forceLogging = false;
    private BundleHelper bundleHelper;
    private String previousScreenName = null;
    private boolean reactApplicationReady = false;
    /**
     * Holds events sent before the JS side reports ready, in arrival order;
     * setReactApplicationReady either flushes or drops them.
     */
    private List<Pair<String, Bundle>> queuedEvents = new ArrayList<>();
    /**
     * Holds the props the running application was started with, while newLaunchProps holds those
     * of the latest start request; the two are compared to decide on a rebuild.
     */
    private Bundle currentLaunchProps;
    private Bundle newLaunchProps;
    private DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler;

    /**
     * If this path exists on disk, it overrides both dev mode and any downloaded bundle.
     */
    private String fixedBundleFile;

    public static DradatroReactManager getInstance() {
        if (instance == null) {
            synchronized (DradatroReactManager.class) {
                if (instance == null) {
                    instance = new DradatroReactManager();
                }
            }
        }
        return instance;
    }

    private DradatroReactManager() {

    }

    /**
     * Until this runs, building is impossible because initializeReactInstanceManager returns early
     * on a missing provider or config. Here the React context starts being created at once.
     */
    public void init(ReactBaseConfigurationProvider baseConfigurationProvider, DradatroReactNativeConfig config) {
        this.baseConfigurationProvider = baseConfigurationProvider;
        this.config = config;
        initializeReactInstanceManager(true);
    }

    public void setForceLogging(boolean forceLogging) {
        this.forceLogging = forceLogging;
    }

    /**
     * Source precedence: an existing fixed file disables dev mode and is loaded; else dev mode
     * uses the dev server; else a downloaded bundle is used only when its major version is the
     * required one. Example: no fixed file, dev mode off, bundle version 6.2.0 gives major 6,
     * which is not 7, so the helper is reset and no manager is built.
     */
    private void initializeReactInstanceManager(boolean createReactContextInBackground) {
        log("initializeReactInstanceManager");
        if (baseConfigurationProvider == null
                || baseConfigurationProvider.getApplication() == null
                || config == null) {
            log("initializeReactInstanceManager: application is null");
            return;
        }

        boolean hasFixedBundleFile = fixedBundleFile != null && new File(fixedBundleFile).exists();
        Application application = baseConfigurationProvider.getApplication();
        boolean devModeEnabled = !hasFixedBundleFile && baseConfigurationProvider.isReactNativeDevModeEnabled();
        Context context = application.getApplicationContext();
        bundleHelper = new BundleHelper(context);
        String currentBundle = bundleHelper.getCurrentBundle();
        boolean hasBundle = bundleHelper.hasBundle();

        // With nothing to load, reactInstanceManager stays null, and the flag is set so that later
        // updates are not held pending.
        if (!devModeEnabled && !hasBundle && !hasFixedBundleFile) {
            isInitialized = true;
            log("No bundle available, cancelling initialization");
            return;
        }

        if (!devModeEnabled && hasBundle && !hasFixedBundleFile) {
            String bundleVersion = bundleHelper.getCurrentBundleVersion();
            // An empty version counts as major 0, which never matches.
            int majorCurrentBundleVersion = TextUtils.isEmpty(bundleVersion) ? 0 : Version.valueOf(bundleVersion).getMajorVersion();
            int requiredMajorVersion = 7;
            if (majorCurrentBundleVersion != requiredMajorVersion) {
                bundleHelper.reset(context);
                isInitialized = true;
                log("Incompatible bundle, cancelling initialization");
                return;
            }
        }

        // Recorded before building so that later calls can detect a changed bundle choice.
        currentState = new State();
        currentState.devModeEnabled = devModeEnabled;
        currentState.jsBundleFile = currentBundle;
        currentState.fixedBundleFile = fixedBundleFile;

        ReactInstanceManager.Builder reactInstanceManagerBuilder = ReactInstanceManager
                .builder()
                .setApplication(application)
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new DradatroReactPackage(this, config.getFriendsConfiguration()))
                .addPackage(new LinearGradientPackage())
                .setUseDeveloperSupport(devModeEnabled)
                .setNativeModuleCallExceptionHandler(this)
                .setInitialLifecycleState(lifecycleState);

        if (hasFixedBundleFile) {
            log("using fixed bundle: " + currentState.fixedBundleFile);
            reactInstanceManagerBuilder.setJSBundleFile(currentState.fixedBundleFile);
        }

        if (!devModeEnabled && bundleHelper.hasBundle() && !hasFixedBundleFile) {
            log("using downloaded live bundle: " + bundleHelper.getCurrentBundle());
            reactInstanceManagerBuilder.setJSBundleFile(currentBundle);
            // Old bundle files are cleared only after the current downloaded bundle has been
            // chosen.
            bundleHelper.deleteOldBundles(context);
        }
        this.reactInstanceManager = reactInstanceManagerBuilder.build();
        // Stays false until onReactContextInitialized fires for this new manager.
        isInitialized = false;

        reactInstanceManager.addReactInstanceEventListener(this);
        // A manager built after onResume already ran would otherwise never be resumed.
        if (lifecycleState == LifecycleState.RESUMED && activity != null) {
            reactInstanceManager.onHostResume(activity, defaultHardwareBackBtnHandler);
        }

        // In dev mode, context creation also needs overlay permission on Android M and later;
        // below M the permission is taken as granted.
        boolean hasRedScreenPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasRedScreenPermission = Settings.canDrawOverlays(context);
        }
        if (!devModeEnabled || hasRedScreenPermission) {
            // False when called from startReactApplication, where the root view starts the context
            // itself.
            if (createReactContextInBackground) {
                reactInstanceManager.createReactContextInBackground();
            }
        }
    }

    /**
     * Rebuilds the manager only when no manager exists, the bundle state (dev mode, downloaded
     * path, fixed path) differs, or the launch props differ from those of the last start. The call
     * is deferred while initialization runs and skipped while any application is active.
     */
    public void updateReactInstanceManagerIfNecessary(boolean createReactContextInBackground) {
        log("updateReactInstanceManagerIfNecessary");
        if (!isInitialized) {
            log("initialization is still in progress...waiting for it to be finished");
            instanceManagerUpdatePending = true;
            return;
        }

        if (baseConfigurationProvider == null || baseConfigurationProvider.getApplication() == null) {
            log("updateReactInstanceManagerIfNecessary: application is null");
            return;
        }

        Application application = baseConfigurationProvider.getApplication();
        Context context = application.getApplicationContext();

        if (activeApplicationCount > 0) {
            log("updateReactInstanceManagerIfNecessary: application already active, cancelling re-initialization");
            return;
        }

        State newState = new State();
        boolean hasFixedBundleFile = fixedBundleFile != null && new File(fixedBundleFile).exists();
        newState.devModeEnabled = !hasFixedBundleFile && baseConfigurationProvider.isReactNativeDevModeEnabled();
        newState.fixedBundleFile = fixedBundleFile;
        BundleHelper bundleHelper = new BundleHelper(context);
        newState.jsBundleFile = bundleHelper.getCurrentBundle();

        boolean needsReInitialization = currentState == null || !currentState.equals(newState);

        // The launch props are compared only after an app has been started; startReactApplication
        // sets newLaunchProps before calling here.
        if (currentLaunchProps != null && !ContentUtils.equalBundles(currentLaunchProps, newLaunchProps)) {
            log("launch props changed!");
            needsReInitialization = true;
        }

        if (reactInstanceManager == null || needsReInitialization) {
            log("new state, re-initializing ReactInstanceManager");
            if (reactInstanceManager != null) {
                // in some cases destroy might crash
                try {
                    reactInstanceManager.destroy();
                } catch (Exception e) {
                }
                // Cleared even when destroy threw, so no destroyed manager is kept.
                reactInstanceManager = null;
            }
            initializeReactInstanceManager(createReactContextInBackground);
        } else {
            log("same state, nothing to do");
        }
    }

    /**
     * Null clears the back-button handler. Any other activity must implement
     * DefaultHardwareBackBtnHandler, or IllegalStateException is thrown.
     */
    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
        if (this.activity == null) {
            log("setCurrentActivity, activity was null");
            defaultHardwareBackBtnHandler = null;
        } else {
            log("setCurrentActivity " + activity.toString());
            if (getActivity() instanceof DefaultHardwareBackBtnHandler) {
                log("setCurrentActivity, new DefaultHardwareBackBtnHandler");
                defaultHardwareBackBtnHandler = (DefaultHardwareBackBtnHandler) activity;
            } else {
                throw new IllegalStateException("Activity must implement DefaultHardwareBackBtnHandler");
            }
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public boolean isDevModeEnabled() {
        return baseConfigurationProvider != null && baseConfigurationProvider.isReactNativeDevModeEnabled();
    }

    /**
     * Fixed or downloaded bundles apply whenever dev mode is off.
     */
    public boolean useLiveBundle() {
        return !isDevModeEnabled();
    }

    /**
     * Goes through the dev support manager and does nothing before a manager exists.
     */
    public void reloadJS() {
        if (reactInstanceManager == null) return;

        reactInstanceManager.getDevSupportManager().handleReloadJS();
    }

    /**
     * The callback runs on the current activity's UI thread and is skipped silently when the
     * config, the callbacks or the activity is missing.
     */
    public void onUserAuthError() {
        if (config == null || config.getCallbacks() == null || activity == null) {
            return;
        }

        activity.runOnUiThread(() -> config.getCallbacks().onUserAuthError(activity));
    }

    public void showFriendManagement() {
        if (config == null || config.getCallbacks() == null || activity == null) {
            return;
        }

        activity.runOnUiThread(() -> config.getCallbacks().showFriendManagement(activity));
    }

    public void showNativeProfile(boolean changeAvatar) {
        if (config == null || config.getCallbacks() == null || activity == null) {
            return;
        }

        activity.runOnUiThread(() -> config.getCallbacks().showNativeProfile(activity, changeAvatar));
    }

    public void checkForReactBundle(Context context) {
        if (config == null || config.getCallbacks() == null) {
            return;
        }

        config.getCallbacks().checkForReactBundle(context);
    }

    public void notifyRnaUpdated() {
        if (config == null || config.getCallbacks() == null) {
            return;
        }

        config.getCallbacks().onRnaUpdated();
    }

    @Deprecated  // use reset(Context) instead
    public void reset() {
        reset(null);
    }

    /**
     * A given context also clears React Native's AsyncStorage database. The manager is torn down
     * only if an activity is set. Session state and queued events are cleared, and zeroing the
     * count lets the final update build a fresh manager.
     */
    public void reset(Context context) {
        log("reset");
        if (context != null) {
            ReactDatabaseSupplier.getInstance(context).clearAndCloseDatabase();
        }
        if (reactInstanceManager != null && activity != null) {
            reactInstanceManager.onHostDestroy(activity);
            try {
                reactInstanceManager.destroy();
            } catch (Exception e) {
            }
            reactInstanceManager = null;
        }
        this.activeApplicationCount = 0;
        this.activity = null;
        defaultHardwareBackBtnHandler = null;
        this.previousScreenName = null;
        this.queuedEvents.clear();
        updateReactInstanceManagerIfNecessary(true);
    }

    /**
     * Order matters: newLaunchProps is set before the update so that changed props trigger a
     * rebuild, and the count is raised only after the update so that it does not block it.
     */
    public void startReactApplication(ReactRootView reactRootView, Bundle baseLaunchProps) {
        log("startReactApplication");
        Bundle launchProps = getLaunchProps(baseLaunchProps);
        newLaunchProps = launchProps;
        updateReactInstanceManagerIfNecessary(false);
        if (reactInstanceManager == null || config == null) {
            return;
        }
        currentLaunchProps = launchProps;
        activeApplicationCount++;

        reactRootView.startReactApplication(reactInstanceManager, REACT_APPLICATION_NAME, launchProps);
    }

    /**
     * The config's five prop groups go under their own keys, and the caller's props are laid over
     * them, so a base key with the same name replaces a group. Without a config the result is
     * empty and baseLaunchProps is ignored.
     */
    private Bundle getLaunchProps(Bundle baseLaunchProps) {
        Bundle launchProps = new Bundle();
        if (config != null) {
            launchProps.putBundle(config.getAppConfigProps().getKey(), config.getAppConfigProps().get());
            launchProps.putBundle(config.getHttpConfigProps().getKey(), config.getHttpConfigProps().get());
            launchProps.putBundle(config.getCurrentUserProps().getKey(), config.getCurrentUserProps().get());
            launchProps.putBundle(config.getDeviceInfoProps().getKey(), config.getDeviceInfoProps().get());
            launchProps.putBundle(config.getAppThemeProps().getKey(), config.getAppThemeProps().get());
            if (baseLaunchProps != null) {
                launchProps.putAll(baseLaunchProps);
            }
        }
        return launchProps;
    }

    public void onPause() {
        log("onPause");
        lifecycleState = LifecycleState.BEFORE_RESUME;
        if (reactInstanceManager != null && activity != null) {
            reactInstanceManager.onHostPause(activity);
        }
    }

    /**
     * Every resume sends AndroidOnResume with the screen name; AndroidNavigationChanged follows
     * only when the screen differs from the last one.
     */
    public void onResume(String currentScreenName) {
        log("onResume");
        lifecycleState = LifecycleState.RESUMED;
        if (reactInstanceManager != null && activity != null) {
            reactInstanceManager.onHostResume(activity, defaultHardwareBackBtnHandler);
        }
        Bundle b = new Bundle();
        b.putString("screenName", currentScreenName);
        sendEvent(ContentEvent.AndroidOnResume, b);
        checkScreenChanged(currentScreenName);
    }

    /**
     * Example: two root views give a count of 2, so the first onDestroy leaves 1 and does nothing
     * more. The last one destroys the host, forgets the screen name and marks the app not ready,
     * which drops queued events.
     */
    public void onDestroy() {
        if (reactInstanceManager != null && activity != null) {
            activeApplicationCount--;
            if (activeApplicationCount == 0) {
                log("onDestroy");
                reactInstanceManager.onHostDestroy(activity);
                previousScreenName = null;
                setReactApplicationReady(false);
            } else {
                log("onDestroy, still active");
            }
        }
    }

    /**
     * Returns true whenever a manager exists and React Native receives the press; false leaves the
     * press to the caller.
     */
    public boolean onBackPressed() {
        boolean success = false;
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
            success = true;
        }
        return success;
    }

    public void showDevOptionsDialog() {
        if (reactInstanceManager == null || !isDevModeEnabled()) {
            return;
        }
        reactInstanceManager.showDevOptionsDialog();
    }

    @Nullable
    public ReactNativeTracker getTracker() {
        return config != null && config.getTracker() != null ? config.getTracker() : null;
    }

    @Nullable
    public ReactContext getReactContext() {
        return reactInstanceManager != null ? reactInstanceManager.getCurrentReactContext() : null;
    }

    /**
     * A null previous name counts as a change, so the first resume after a start or a destroy
     * reports navigation.
     */
    private void checkScreenChanged(String currentScreenName) {
        if (previousScreenName == null || !previousScreenName.equals(currentScreenName)) {
            Bundle b = new Bundle();
            b.putString("screenName", currentScreenName);
            sendEvent(ContentEvent.AndroidNavigationChanged, b);
            previousScreenName = currentScreenName;
        }
    }

    public void sendEvent(ContentEvent event) {
        sendEvent(event, new Bundle());
    }

    public void sendEvent(ContentEvent event, Bundle params) {
        String eventName = event.toString();
        sendEventInternally(eventName, params);
    }

    /**
     * With no React context or emitter, the event is dropped rather than queued; only a not-ready
     * app queues it.
     */
    private void sendEventInternally(String eventName, Bundle params) {
        if (getReactContext() != null) {
            RCTNativeAppEventEmitter eventEmitter = getReactContext().getJSModule(RCTNativeAppEventEmitter.class);
            if (eventEmitter != null) {
                if (reactApplicationReady) {
                    log("sending event: " + eventName);
                    eventEmitter.emit(eventName, Arguments.fromBundle(params));
                } else {
                    log("react app not ready, queuing event " + eventName);
                    queuedEvents.add(new Pair<>(eventName, params));
                }
            }
        }
    }

    /**
     * Clears the JS storage database, then rethrows with the current bundle version in the
     * message.
     */
    @Override
    public void handleException(Exception e) {
        // reset database
        if (getReactContext() != null) {
            ReactDatabaseSupplier.getInstance(getReactContext()).clearAndCloseDatabase();
        }
        throw new RuntimeException("An error occurred in rna v" + bundleHelper.getCurrentBundleVersion(), e);
    }

    /**
     * Logs only in dev mode or when logging is forced.
     */
    private void log(String msg) {
        if (forceLogging || (baseConfigurationProvider != null && baseConfigurationProvider.isReactNativeDevModeEnabled())) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Marks the build complete and runs any update that was requested while it was building.
     */
    @Override
    public void onReactContextInitialized(ReactContext context) {
        log("onReactContextInitialized");
        isInitialized = true;
        if (instanceManagerUpdatePending) {
            instanceManagerUpdatePending = false;
            updateReactInstanceManagerIfNecessary(true);
        }
    }

    public void trackScreenView(String screen) {
        ReactNativeTracker tracker = getTracker();
        if (tracker != null) {
            tracker.trackScreenView(screen);
        }
    }

    public void trackEvent(String category, String action, String name) {
        trackEvent(category, action, name, null);
    }

    public void trackEvent(String category, String action, String name, @Nullable Long value) {
        ReactNativeTracker tracker = getTracker();
        if (tracker != null) {
            tracker.trackEvent(category, action, name, value);
        }
    }

    public void trackUsageInteraction(String section, String type) {
        ReactNativeTracker tracker = getTracker();
        if (tracker != null) {
            tracker.trackUsageInteraction(section, type);
        }
    }

    public void trackDebugEvent(String action, String type) {
        ReactNativeTracker tracker = getTracker();
        if (tracker != null) {
            tracker.trackEvent("debug", action, type, null);
        }
    }

    /**
     * The change is applied at once only if initialization has finished and no app is active.
     * During initialization it is deferred, and while an app is active it is skipped.
     */
    public void setFixedBundleFile(String fixedBundleFile) {
        this.fixedBundleFile = fixedBundleFile;
        updateReactInstanceManagerIfNecessary(true);
    }

    /**
     * True even when the file does not exist, unlike the existence checks used when building.
     */
    public boolean hasFixedBundleFile() {
        return fixedBundleFile != null;
    }

    /**
     * The flag is set before flushing, so queued events are emitted in arrival order rather than
     * queued again. Setting false discards the queue.
     */
    public void setReactApplicationReady(boolean reactApplicationReady) {
        this.reactApplicationReady = reactApplicationReady;
        if (reactApplicationReady) {
            log("react application ready, sending queued events");
            for (Pair<String, Bundle> event : queuedEvents) {
                sendEventInternally(event.first, event.second);
            }
            queuedEvents.clear();
        } else {
            queuedEvents.clear();
        }
    }

    /**
     * All three fields take part in equality; a change in any one of them means a rebuild.
     */
    public class State {
        boolean devModeEnabled;
        String jsBundleFile;
        String fixedBundleFile;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof State) {
                State s = (State) obj;
                return s.devModeEnabled == this.devModeEnabled
                        & TextUtils.equals(s.jsBundleFile, this.jsBundleFile)
                        & TextUtils.equals(s.fixedBundleFile, this.fixedBundleFile);
            } else {
                return super.equals(obj);
            }
        }
    }
}
