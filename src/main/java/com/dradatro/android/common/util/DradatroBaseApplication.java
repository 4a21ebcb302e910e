/*
 * Boots the application process and then reacts to user-session changes for its whole life.
 * onCreate runs a one-time, lock-guarded initialize that builds the subclass's start handler and
 * then sets up, in a fixed order, preferences, crash handling, the default EventBus, both web
 * service clients, tracking, the optional CRM and Adjust integrations, two background threads and
 * an upgrade check. After that it registers the activity lifecycle callbacks and subscribes to two
 * SessionPreferences caches, whose values are handled on the main thread by onUserEvent and
 * onUserMeResponse. Activity start and stop calls feed an AppForegroundTracker counter, and a
 * close is scheduled 3 seconds after the count reaches zero. PreferenceHolder.preferences is
 * shared static state and is created lazily wherever it is touched.
 */
package com.dradatro.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;

import com.bumptech.glide.Glide;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.common.sharing.provider.FacebookConfigurationProvider;
import com.dradatro.android.lifecycle.AppLifecycleHelper;
import com.dradatro.android.tracking.TrackingProvider;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.user.User;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.common.ApplicationStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.AdjustDeeplinkListener;
import app.core.AdjustTracker;
import app.core.AdvertisingIdTask;
import app.core.AnalyticsTracker;
import app.core.AppBase;
import app.core.AppCallbacks;
import app.core.AppCloseEvent;
import app.core.AppConfig;
import app.core.AppForegroundTracker;
import app.core.AppOpenEvent;
import app.core.AppPreferences;
import app.core.AdvertisingIdListener;
import app.core.AppStartTask;
import app.core.AppStartTracker;
import app.core.ApmUtils;
import app.core.ApptimizeTracker;
import app.core.BuildFlavor;
import app.core.OnboardingStateRegistry;
import app.core.CrashHandler;
import app.core.CrmAppAttributes;
import app.core.CrmConfig;
import app.core.CrmConfigProvider;
import app.core.CrmManager;
import app.core.EventBusSubscriberIndex;
import app.core.FacebookAppConfig;
import app.core.FacebookConfiguration;
import app.core.FileTreeInstaller;
import app.core.GoogleSignInHelper;
import app.core.LoginChecker.UserHelper;
import app.core.NetworkManager;
import app.core.NewRelicLifecycleCallbacks;
import app.core.PreferenceHolder;
import app.core.PreferenceSetting;
import com.dradatro.android.common.util.binding.SettingObservable;
import app.core.PreviousAppVersionMap;
import app.core.PushwooshManager;
import app.core.ServerEndpoints;
import app.core.SessionPreferences;
import app.core.SsoLifecycleCallbacks;
import app.core.SwitchUserAttributes;
import app.core.TeaserView;
import app.core.TrackingConfig;
import app.core.UserManager;
import app.core.UserSharedPrefStorage;
import app.core.WebService;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Subclasses must supply createAppStartHandler; when the project configuration enables CRM they
 * must also implement CrmConfigProvider, otherwise initialize throws.
 */
public abstract class DradatroBaseApplication extends RtApplication implements FacebookConfigurationProvider, AppCallbacks {

    /**
     * Timber tag used by the background handler and the user-event logging below.
     */
    private static final String TAG = "DradatroBaseApplicatio";

    /**
     * Set in onCreate and cleared in onTerminate, so getInstance returns null before the first and
     * after the second; volatile makes the write visible to other threads without locking.
     */
    private static volatile DradatroBaseApplication instance;

    /**
     * Registered as a lifecycle callback only when isNewRelicEnabled is true, and never
     * unregistered in onTerminate.
     */
    private final Application.ActivityLifecycleCallbacks newRelicInitHelper = new NewRelicLifecycleCallbacks();
    /**
     * Kept so onTerminate can unsubscribe from the session's user-event stream.
     */
    private Subscription userSubscription;
    private AppLifecycleHelper lifecycleHelper;
    private SsoLifecycleCallbacks ssoLifeCycleHelper;
    private AnalyticsTracker behaviourLifeCycleHelper;
    /**
     * Guard read and written only inside the synchronized block of initialize, so its body runs at
     * most once per instance.
     */
    private boolean appStartHandled = false;
    /**
     * Holds the started-activity counter and the handler that delivers the delayed close message.
     */
    private AppForegroundTracker appStartCloseHelper;

    public static DradatroBaseApplication getInstance() {
        return instance;
    }

    /**
     * Called once per initialize, under the lock. The returned handler receives application and
     * adjustListener and is registered on the default EventBus.
     */
    public abstract AppBase createAppStartHandler(Context context);

    @Override
    public void onCreate() {
        super.onCreate();
        // Start-tracking checkpoints: onCreate reports 2 on entry and 3 on exit, and initialize
        // reports 0 and 1 around its own work.
        AppStartTracker.INSTANCE.onEvent(2);

        instance = this;
        // Must be false before initialize runs; initialize does nothing once it sees true.
        appStartHandled = false;

        appStartCloseHelper = new AppForegroundTracker(this);

        // run() is called directly rather than through a thread, so initialize finishes on the
        // main thread before any lifecycle callback below is registered.
        new Runnable() {
            @Override
            public final void run() {
                DradatroBaseApplication.this.initialize();
            }
        }.run();

        // The lifecycle callbacks are registered only after initialize has installed the default
        // EventBus and the web service clients.
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        lifecycleHelper = new AppLifecycleHelper(projectConfiguration.getLifecycleProvider());
        registerActivityLifecycleCallbacks(lifecycleHelper);
        registerActivityLifecycleCallbacks(AppStartTracker.INSTANCE);

        ssoLifeCycleHelper = new SsoLifecycleCallbacks();
        behaviourLifeCycleHelper = new AnalyticsTracker();
        registerActivityLifecycleCallbacks(ssoLifeCycleHelper);
        registerActivityLifecycleCallbacks(behaviourLifeCycleHelper);

        // The same configuration flag has to be checked here, because the helper is inert only if
        // it is never registered.
        if (projectConfiguration.isNewRelicEnabled()) {
            registerActivityLifecycleCallbacks(newRelicInitHelper);
        }

        //noinspection Convert2Lambda
        userSubscription = SessionPreferences.getInstance().intCache.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public final void call(Integer integer) {
                        // The int is read on an io thread and delivered on the main thread, so
                        // onUserEvent and the UI updates it starts always run on the main thread;
                        // onUserEvent acts on 0, 1, 2 and 3 and ignores other values.
                        DradatroBaseApplication.this.onUserEvent(SessionPreferences.getInstance(), integer);
                    }
                });

        //noinspection Convert2Lambda
        SessionPreferences.getInstance().meResponseCache.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MeResponse>() {
                    @Override
                    public final void call(MeResponse meResponse) {
                        // Each new MeResponse reaches onUserMeResponse on the main thread after
                        // the same io-to-main switch used for the user events.
                        DradatroBaseApplication.this.onUserMeResponse(meResponse);
                    }
                });

        // Sets the font library's defaults, telling it to take Button styling from rtButtonStyle
        // and TeaserView styling from rtTeaserStyle in the theme.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .addCustomStyle(Button.class, R.attr.rtButtonStyle)
                .addCustomStyle(TeaserView.class, R.attr.rtTeaserStyle)
                .build());

        // Debug builds only: thread-policy violations are logged and flash the screen, VM-policy
        // violations are only logged.
        if (BuildFlavor.isDebugBuild()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyFlashScreen()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
        AppStartTracker.INSTANCE.onEvent(3);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide.get creates the Glide singleton if it does not exist yet; the SQLite page cache is
        // released before Glide is trimmed.
        Glide glide = Glide.get(this);
        SQLiteDatabase.releaseMemory();
        // Passing the platform level on lets Glide decide how much of its cache to drop.
        glide.trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide glide = Glide.get(this);
        SQLiteDatabase.releaseMemory();
        // Unlike onTrimMemory, low memory clears Glide's memory cache completely instead of
        // trimming it by level.
        glide.clearMemory();
    }

    /**
     * Counts down started activities. Example: two started activities give a count of 2; the first
     * stop leaves 1 and does nothing; the second brings it to 0, records that activity and
     * schedules the close. The check is <= 0, so a count that drifted below zero still schedules a
     * close.
     */
    public void onActivityStop(final Activity lastStoppedActivity) {
        if (ProjectConfiguration.getInstance().allowAppStartCloseEvents()) {
            AppForegroundTracker appStartCloseHelper = this.appStartCloseHelper;
            appStartCloseHelper.startedActivityCount--;
            if (appStartCloseHelper.startedActivityCount <= 0) {
                appStartCloseHelper.lastStoppedActivity = lastStoppedActivity;
                // handle the close after a delay of 3 seconds
                appStartCloseHelper.handler.removeMessages(0);
                appStartCloseHelper.handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }
    }

    /**
     * Gated by the same flag as onActivityStop; if only one side were gated, the started-activity
     * count would drift.
     */
    public void onActivityStart() {
        if (ProjectConfiguration.getInstance().allowAppStartCloseEvents()) {
            appStartCloseHelper.onActivityStart();
        }
    }

    @Override
    public void onTerminate() {
        // Cleared first, so getInstance returns null while the teardown below runs.
        instance = null;

        unregisterActivityLifecycleCallbacks(lifecycleHelper);
        // Only the user-event subscription is held in a field, so only it is unsubscribed here.
        if (userSubscription != null && !userSubscription.isUnsubscribed()) {
            userSubscription.unsubscribe();
        }
        unregisterActivityLifecycleCallbacks(ssoLifeCycleHelper);
        unregisterActivityLifecycleCallbacks(behaviourLifeCycleHelper);
        super.onTerminate();
    }


    @Override
    public FacebookConfiguration getFacebookConfiguration() {
        // Builds a new configuration object bound to this application on each call.
        return new FacebookAppConfig(DradatroBaseApplication.this);
    }

    /**
     * Marks the app as backgrounded and sends a close event to CrmManager; any exception is logged
     * under TAG and not rethrown to the caller.
     */
    public void onAppEntersBackground() {
        try {
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = new AppPreferences();
            }
            PreferenceHolder.preferences.isAppInForeground.set(Boolean.FALSE);
            CrmManager.sendEvent(CrmManager.INSTANCE, new AppCloseEvent());
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "onAppEntersBackground");
        }
    }

    /**
     * Counterpart of onAppEntersBackground, but without a try block, so an exception here reaches
     * the caller.
     */
    public void onAppEntersForeground() {
        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = new AppPreferences();
        }
        PreferenceHolder.preferences.isAppInForeground.set(Boolean.TRUE);
        CrmManager.sendEvent(CrmManager.INSTANCE, new AppOpenEvent());
    }

    private void initialize() {

        // Locking on this together with appStartHandled means a second call, from any thread,
        // returns without doing anything.
        synchronized (this) {
            if (!appStartHandled) {
                appStartHandled = true;

                // The subclass factory is called under the lock and at most once; its handler
                // later receives the listeners, the crash context and the EventBus registration.
                AppBase appStartHandler = createAppStartHandler(this);
                AppStartTracker.INSTANCE.onEvent(0);

                // Set before CrashHandler is built below, because the crash handler is given
                // appStartHandler.application.
                appStartHandler.application = this;

                /* init preferences objects */

                PreferenceSetting.init(this);
                // The common settings (Settings.getCommonSettings()/getRemoteSettings()) read the same preferences.
                SettingObservable.initializeSetting(this);

                SessionPreferences sessionPreferences = SessionPreferences.getInstance();
                // The session storage is attached here, before the stored access token is read
                // further down.
                sessionPreferences.editor = new UserSharedPrefStorage(this);

                // reset the dirty flags of all session values
                sessionPreferences.activityLevel.dirty = false;
                // Only the values listed here get their dirty flag reset, so a value newly added
                // to SessionPreferences starts with whatever flag it was constructed with unless
                // it is also added to this list.
                sessionPreferences.agbAccepted.dirty = false;
                sessionPreferences.avatarUpdatedAt.dirty = false;
                sessionPreferences.avatarUrl.dirty = false;
                sessionPreferences.birthdate.dirty = false;
                sessionPreferences.bodyFatPercentage.dirty = false;
                sessionPreferences.countryCode.dirty = false;
                sessionPreferences.createdAt.dirty = false;
                sessionPreferences.docomoContractStatus.dirty = false;
                sessionPreferences.docomoEmail.dirty = false;
                sessionPreferences.docomoId.dirty = false;
                sessionPreferences.email.dirty = false;
                sessionPreferences.firstName.dirty = false;
                sessionPreferences.gamificationLastUpdatedAt.dirty = false;
                sessionPreferences.gender.dirty = false;
                sessionPreferences.goldSince.dirty = false;
                sessionPreferences.premiumValidFrom.dirty = false;
                sessionPreferences.premiumValidTo.dirty = false;
                sessionPreferences.googleFitSyncStart.dirty = false;
                sessionPreferences.hasBirthday.dirty = false;
                sessionPreferences.height.dirty = false;
                sessionPreferences.heartrateLastUpdatedAt.dirty = false;
                sessionPreferences.userId.dirty = false;
                sessionPreferences.isDefaultActivityLevel.dirty = false;
                sessionPreferences.isDefaultHeight.dirty = false;
                sessionPreferences.isDefaultWeight.dirty = false;
                sessionPreferences.docomoConnected.dirty = false;
                sessionPreferences.isGarminConnected.dirty = false;
                sessionPreferences.isGoldUser.dirty = false;
                sessionPreferences.googleFitConnected.dirty = false;
                sessionPreferences.googleDradatroConnected.dirty = false;
                sessionPreferences.isJawboneConnected.dirty = false;
                sessionPreferences.isLeaderboardCoreVisible.dirty = false;
                sessionPreferences.isLeaderboardMeVisible.dirty = false;
                sessionPreferences.myFitnessPalConnected.dirty = false;
                sessionPreferences.lastName.dirty = false;
                sessionPreferences.lastSampleSyncCompletedAtLocal.dirty = false;
                sessionPreferences.lastV2SessionSyncAt.dirty = false;
                sessionPreferences.lastV2SessionSyncAtLocalTime.dirty = false;
                sessionPreferences.lastV3SessionSyncAtLocalTime.dirty = false;
                sessionPreferences.lastV3SessionSyncUntil.dirty = false;
                sessionPreferences.webServiceAccessToken.dirty = false;
                sessionPreferences.userLoginDate.dirty = false;
                sessionPreferences.loginType.dirty = false;
                sessionPreferences.membershipStatus.dirty = false;
                sessionPreferences.paymentProvider.dirty = false;
                sessionPreferences.privacySettingId.dirty = false;
                sessionPreferences.scheduledLibraDeviceIdToRemove.dirty = false;
                sessionPreferences.scheduledOrbitDeviceIdToRemove.dirty = false;
                sessionPreferences.premiumUnlockWelcomeDialogShown.dirty = false;
                sessionPreferences.uidt.dirty = false;
                sessionPreferences.unitSystem.dirty = false;
                sessionPreferences.unitSystemTemperature.dirty = false;
                sessionPreferences.unitSystemWeight.dirty = false;
                sessionPreferences.weight.dirty = false;

                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                // The process starts out marked as backgrounded, and onAppEntersForeground later
                // sets the flag to true.
                PreferenceHolder.preferences.isAppInForeground.set(Boolean.FALSE);

                ApmUtils.init();

                // CrashHandler receives whatever default handler was installed at this point, so
                // moving this step would change which handler it wraps.
                Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appStartHandler.application, previousHandler));

                // EventBus's installDefaultEventBus throws if a default bus was already created,
                // so no code may call EventBus.getDefault() before this line; the handler is
                // registered on this bus at the end of the block.
                EventBus.builder().addIndex(new EventBusSubscriberIndex()).installDefaultEventBus();

                UserHelper.setEnvironment(ServerEndpoints.getEnvironment());

                TrackingProvider.getInstance().initializeTracker(ProjectConfiguration.getInstance().getTrackingReporter());

                // The debug file log below is installed only when external-storage write
                // permission was already granted; without it, debug builds log only through the
                // Timber debug tree.
                boolean writePermissionGranted = ContextCompat.checkSelfPermission(DradatroBaseApplication.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                if (BuildFlavor.isDebugBuild() && writePermissionGranted) {
                    // Locale.US keeps the digits ASCII on any device locale. HH is the 24-hour
                    // clock. The file lands at files/logs/<timestamp>.log.
                    String timeStamp = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss", Locale.US).format(new Date());

                    String path = getFilesDir().getAbsolutePath() + File.separator + "logs";
                    path += File.separator + timeStamp + ".log";

                    FileTreeInstaller.installFileTree(new File(path));
                }

                if (BuildFlavor.isDebugBuild()) {
                    // Only debug builds get a Timber tree here, so in release builds the Timber
                    // calls in this class reach no tree installed by this code.
                    Timber.plant(new Timber.DebugTree());
                }

                // The advertising id is fetched on its own thread named AdvertiserIdThread, and
                // the listener wrapping appStartHandler is called from there, possibly after
                // initialize has returned.
                Thread advertisingIdThread = new Thread(new AdvertisingIdTask(this, new AdvertisingIdListener(appStartHandler)), "AdvertiserIdThread");
                advertisingIdThread.start();

                ProjectConfiguration projectConfig = ProjectConfiguration.getInstance();
                // Only the Adjust branch below reads adjustListener, so when acquisition source
                // tracking is off the Adjust config gets both of its listeners set to null.
                if (projectConfig.isAdjustAcquisitionSourceTrackingEnabled()) {
                    // adjustListener stays null unless acquisition source tracking is enabled. It is
                    // passed below as both Adjust listeners, so with tracking off both listeners
                    // are null.
                    appStartHandler.adjustListener = new AdjustDeeplinkListener();
                }

                // projectConfig, configuration and pc in this block are all the same
                // ProjectConfiguration singleton.
                ProjectConfiguration configuration = ProjectConfiguration.getInstance();
                String serviceEndpoint = ServerEndpoints.getServiceEndpoint();

                String flavorSecret = getString(R.string.flavor_secret);

                DeviceUtil.getManufacturer();
                DeviceUtil.getDeviceModel();
                DeviceUtil.getDisplayMetrics(DradatroBaseApplication.this);
                DeviceUtil.getDisplayWidth(DradatroBaseApplication.this);
                DeviceUtil.getDisplayHeight(DradatroBaseApplication.this);

                // Sets up the app.core WebService with the server endpoint; the common framework's
                // Webservice a few lines down is set up separately with its own endpoint, app
                // secret and device details.
                WebService.initWs(DradatroBaseApplication.this, serviceEndpoint, flavorSecret);
                // The common framework's user and Webservice (gold verification, promo codes, remote
                // settings) read the same preferences and endpoint setting, as its start handler sets them up.
                User.get().setStorage(new com.dradatro.android.user.model.storage.UserSharedPrefStorage(this));
                Webservice.initWs(this, WebserviceUtils.getGlassfishEndpoint(), ApplicationStatus.getInstance().getAppSecret(),
                        DeviceUtil.getManufacturer(), DeviceUtil.getDeviceModel(), DeviceUtil.getVersionRelease(),
                        DeviceUtil.getCarrierInfo(this), DeviceUtil.displayMetricsToString(this), null);
                // Strict mode follows isPro and the license flag follows isValidLicense, both read
                // from the project configuration.
                WebService.setStrictMode(configuration.isPro());
                WebService.setValidLicense(configuration.isValidLicense());

                String accessToken;
                // prefer the token stored in the session, fall back to the user manager
                SessionPreferences sessionPrefs = SessionPreferences.getInstance();
                CharSequence storedAccessToken = sessionPrefs.webServiceAccessToken.get();
                // A null or empty stored token falls back to UserManager. Example: stored "" has
                // length 0, so UserManager's token is used; a stored non-empty token is read again
                // with get() and used as is.
                if (storedAccessToken == null || storedAccessToken.length() == 0) {
                    accessToken = UserManager.getInstance(this).getAccessToken();
                } else {
                    accessToken = sessionPrefs.webServiceAccessToken.get();
                }
                WebService.setAccessToken(accessToken);

                WebService.setDebug(BuildFlavor.isDebugBuild());

                // NetworkManager is set up only after WebService has its endpoint, token and debug
                // flag.
                NetworkManager.init(DradatroBaseApplication.this);

                String appKey = DradatroBaseApplication.this.getPackageName();
                String appBranch = configuration.getTargetAppBranch();
                boolean pro = configuration.isPro();
                // The three tracking fields are assigned before initLocale is called. appName is
                // "pro" when isPro is true and "lite" otherwise; appKey is the package name.
                TrackingConfig.appKey = appKey;
                TrackingConfig.appBranch = appBranch;
                TrackingConfig.appName = pro ? "pro" : "lite";
                TrackingConfig.initLocale();


                if (projectConfig.isPushWooshEnabled()) {
                    // getInstance is called only to create the manager; its return value is not
                    // used.
                    PushwooshManager.getInstance(this);
                }

                if (projectConfig.isCrmEnabled()) {
                    CrmConfig crmConfig;
                    // CRM needs the application subclass itself to provide the config; otherwise
                    // the IllegalArgumentException escapes initialize and onCreate while
                    // appStartHandled is already true.
                    if (this instanceof CrmConfigProvider) {
                        crmConfig = ((CrmConfigProvider) this).getConfig();
                    } else {
                        throw new IllegalArgumentException("Crm was enabled but application class did not implement CrmConfigProvider!");
                    }

                    CrmManager.INSTANCE.initialize(this, crmConfig);
                    // CrmAppAttributes are sent right after CrmManager is initialized, so they go
                    // out on every process start with CRM enabled.
                    CrmManager.INSTANCE.sendAttributes(new CrmAppAttributes(this));
                }

                // Apptimize is set up at startup only when it is both enabled and needed on
                // startup; the instance is created lazily if absent.
                if (projectConfig.isApptimizeEnabled() && projectConfig.isApptimizeNeededOnStartup()) {
                    if (ApptimizeTracker.instance == null) {
                        ApptimizeTracker.instance = new ApptimizeTracker();
                    }
                    ApptimizeTracker.instance.initialize(this);
                }

                if (projectConfig.isAppSessionTrackingEnabled()) {
                    if (AdjustTracker.instance == null) {
                        AdjustTracker.instance = new AdjustTracker();
                    }
                    // Adjust setup: the environment is sandbox in debug builds and production
                    // otherwise, and verbose logging is debug-only.
                    AdjustTracker tracker = AdjustTracker.instance;
                    boolean debuggingOn = BuildFlavor.isDebugBuild();
                    // Both Adjust callbacks are the same AdjustDeeplinkListener object, or null
                    // when acquisition tracking is off.
                    AdjustDeeplinkListener deeplinkResponseListener = appStartHandler.adjustListener;
                    AdjustDeeplinkListener attributionChangedListener = appStartHandler.adjustListener;

                    // The tracker keeps the application context, not the activity, and this
                    // context is also passed to AdjustConfig and AppSessionTracker.
                    tracker.context = DradatroBaseApplication.this.getApplicationContext();

                    String environment;
                    if (debuggingOn) {
                        environment = AdjustConfig.ENVIRONMENT_SANDBOX;
                    } else {
                        environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
                    }

                    ProjectConfiguration pc = ProjectConfiguration.getInstance();
                    String token = pc.getAdjustToken();
                    AdjustConfig adjustConfig = new AdjustConfig(tracker.context, token, environment);
                    if (debuggingOn) {
                        adjustConfig.setLogLevel(LogLevel.VERBOSE);
                    }

                    adjustConfig.setOnDeeplinkResponseListener(deeplinkResponseListener);
                    adjustConfig.setOnAttributionChangedListener(attributionChangedListener);

                    // Preinstalled apps get the preinstall token as the default tracker; other
                    // installs keep Adjust's default.
                    if (CommonUtils.isAppPreinstalled(DradatroBaseApplication.this)) {
                        adjustConfig.setDefaultTracker(pc.getAdjustAppPreInstalledToken());
                    }

                    // Adjust.onCreate is called only after every config setting above is applied.
                    Adjust.onCreate(adjustConfig);
                    // the session tracker among the project's app lifecycle handlers needs the context too
                    AppSessionTracker.getInstance().initTracker(tracker.context, debuggingOn, deeplinkResponseListener);
                }

                // AppStartTask runs on a thread named AppStartHandler and starts before the
                // handler is registered on the default EventBus at the end of this block.
                Thread startupThread = new Thread(new AppStartTask(appStartHandler, this), "AppStartHandler");
                startupThread.start();

                // The upgrade check runs synchronously on the calling thread, still inside the
                // lock.
                checkForVersionUpdate();

                // This registration works only because the default bus with the subscriber index
                // was installed earlier in this block.
                EventBus.getDefault().register(appStartHandler);

                if (!projectConfig.isOnboardingEnabled()) {
                    // Onboarding handling is switched off whenever onboarding is disabled.
                    OnboardingStateRegistry.getInstance().enabled = false;
                }
                // Checkpoint 1 is reported after all startup work but before needsSync is
                // computed.
                AppStartTracker.INSTANCE.onEvent(1);

                // Locale.CHINA's country "CN" lowercases to "cn". Example: SIM ISO "CN" gives "cn"
                // and needsSync is true; an empty SIM on a device whose locale country is "AT"
                // gives "at" and needsSync is false.
                SessionPreferences.getInstance().needsSync =
                        Locale.CHINA.getCountry().toLowerCase(Locale.US).equals(
                                getSimCountryCodeOrFallback(getApplicationContext()));
            }
        }
    }

    /**
     * isUpgrade is reset to false on every start, and the rest of the work runs only when the
     * stored version code is below the current one. Example: stored 0 and current 5 is a fresh
     * install, so isUpgrade stays false; stored 4 and current 5 sets isUpgrade true; equal codes
     * change nothing else.
     */
    private void checkForVersionUpdate() {
        try {
            // A NameNotFoundException here skips the whole check silently through the first catch
            // below.
            int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = new AppPreferences();
            }
            int lastInstalledVersion = PreferenceHolder.preferences.lastInstalledVersion.get();

            // if we know a version was installed, check if we have an update
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = new AppPreferences();
            }
            PreferenceHolder.preferences.isUpgrade.set(Boolean.FALSE);
            if (lastInstalledVersion < currentVersionCode) {
                // A stored value of 0 means no version was recorded yet, so only a positive stored
                // value counts as an upgrade.
                if (lastInstalledVersion > 0) {
                    if (PreferenceHolder.preferences == null) {
                        PreferenceHolder.preferences = new AppPreferences();
                    }
                    PreferenceHolder.preferences.isUpgrade.set(Boolean.TRUE);
                }

                // report the user switch to crm once
                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                // The SwitchUserAttributes are sent only while the preference flag is false, and
                // the flag is then set, so they go out once per install.
                if (!PreferenceHolder.preferences.keyPwLastUserSwitchFirstTimeReported.get()) {
                    CrmManager.INSTANCE.sendAttributes(new SwitchUserAttributes());
                    if (PreferenceHolder.preferences == null) {
                        PreferenceHolder.preferences = new AppPreferences();
                    }
                    PreferenceHolder.preferences.keyPwLastUserSwitchFirstTimeReported.set(Boolean.TRUE);
                }

                // Stored versions below 201702150, including a fresh install's 0, get
                // rnaCheckGuardInterval set to one day in milliseconds.
                if (lastInstalledVersion < 201702150) {
                    if (PreferenceHolder.config == null) {
                        PreferenceHolder.config = new AppConfig();
                    }
                    PreferenceHolder.config.rnaCheckGuardInterval.set(
                            Integer.valueOf(AppConfig.millisPerDay));
                }

                boolean isAppFreshInstall = lastInstalledVersion == 0;

                // device upgrade handling
                // getting the previous version name
                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                String previousVersionName = PreferenceHolder.preferences.previousAppVersionName.get();
                //getting current version name
                String currentVersionName = null;
                // A failure to read the version name leaves it null, which skips the CRM attribute
                // and the stored name but still records the version code at the end.
                try {
                    currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Timber.tag("AppStartHandler")
                            .w("reportPreviousAppVersion() > PackageManager.NameNotFoundException thrown!");
                }

                if (currentVersionName != null) {
                    String previousVersionNameForCrm = null;

                    // On a fresh install previousVersionNameForCrm stays null, so the CRM
                    // attribute is sent with a null previous version.
                    if (!isAppFreshInstall) {
                        String previousVersionNameFromBackup = ProjectConfiguration.getInstance().getCrmDefaultPreviousAppVersion();
                        // Order of preference: the stored previous name, then the configured
                        // default, then the current name. Example: nothing stored and a null
                        // default gives the current name.
                        previousVersionNameForCrm = previousVersionName != null ? previousVersionName : previousVersionNameFromBackup != null ? previousVersionNameFromBackup : currentVersionName;
                    }

                    CrmManager.INSTANCE.sendAttributes(new PreviousAppVersionMap(previousVersionNameForCrm));

                    // storing the current version name since an update is finished
                    if (PreferenceHolder.preferences == null) {
                        PreferenceHolder.preferences = new AppPreferences();
                    }
                    PreferenceHolder.preferences.previousAppVersionName.set(currentVersionName);
                }

                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                // The version code is written last, so an exception earlier in this block leaves
                // the old value and the upgrade handling runs again on the next start.
                PreferenceHolder.preferences.lastInstalledVersion.set(Integer.valueOf(currentVersionCode));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignored: without package info there is nothing to check
        } catch (Exception e) {
            // Other failures are logged as a warning and do not stop startup.
            String msg = "Application::checkForVersionUpdate failed " + e.getMessage();
            Timber.tag("AppStartHandler").w(msg);
        }
    }

    /**
     * Returns the SIM's ISO country lowercased, or, when the SIM country is null or empty, the
     * default locale's country lowercased, which is itself empty for a locale without a country.
     * Example: SIM "AT" gives "at".
     */
    private String getSimCountryCodeOrFallback(final Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String simCountry = telephonyManager.getSimCountryIso();
        final boolean simCountryIsEmpty = TextUtils.isEmpty(simCountry);
        String countryCode;
        if (!simCountryIsEmpty) {
            countryCode = simCountry.toLowerCase(Locale.US);
        } else {
            // fallback is not the country code of the net work but the locale
            countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        }

        return countryCode;
    }

    private void onUserMeResponse(MeResponse me) {
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        // The response is applied to the configuration before the UI refresh, so updateUi sees the
        // new user data.
        projectConfiguration.handleUsersMeResponse(me);
        projectConfiguration.updateUi(DradatroBaseApplication.this);
    }

    private void onUserEvent(SessionPreferences prefs, Integer event) {
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        // The int comes from the session's user-event cache: 0 is logged as login, 2 as logout, 1
        // as a data update and 3 as an expired login; any other value does nothing.
        if (event.intValue() == 0) {
            Timber.tag(TAG).i("onUserEvent: EVENT_USER_LOGGED_IN");

            if (AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }
            AdjustTracker.instance.setUserLoggedOut(false);
            // the common framework's user (gold purchase and its verification) is the session's user
            User.get().id.set(prefs.userId.get());
            User.get().loginType.set(prefs.loginType.get());
            projectConfiguration.updateUi(DradatroBaseApplication.this);

        } else if (event.intValue() == 2) {
            Timber.tag(TAG).i("onUserEvent: EVENT_USER_LOGGED_OUT");

            if (AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }
            AdjustTracker.instance.setUserLoggedOut(true);
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = new AppPreferences();
            }
            // After a logout the gold-user dialog flag is set to true before the configuration's
            // logout handling and UI refresh run.
            PreferenceHolder.preferences.showGoldUserDialog.set(Boolean.TRUE);
            projectConfiguration.onUserLoggedOut(DradatroBaseApplication.this);
            projectConfiguration.updateUi(DradatroBaseApplication.this);

            // Google sign-out is only marked as pending here; the sign-out itself happens
            // elsewhere.
            GoogleSignInHelper.markSignOutPending();
        } else if (event.intValue() == 1) {
            Timber.tag(TAG).i("onUserEvent: EVENT_USER_DATA_UPDATED");
            // A user data update only refreshes the uid token through ApmUtils; no UI refresh
            // happens.
            ApmUtils.setUidToken();
        } else if (event.intValue() == 3) {
            Timber.tag(TAG).i("onUserEvent: EVENT_USER_LOGIN_EXPIRED");

            //launch login activity
            Intent loginIntent = new Intent(this, projectConfiguration.getAppStartConfiguration().getLoginActivityClassName());
            loginIntent.putExtra("relogin", true);
            // The activity is started from the application context, which Android requires
            // FLAG_ACTIVITY_NEW_TASK for; SINGLE_TOP reuses the login screen if it is already on
            // top, and the relogin extra is set to true.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
        }
    }
}
