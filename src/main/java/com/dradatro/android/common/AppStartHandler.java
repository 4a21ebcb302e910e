/*
 * Runs an Android app's startup sequence. initialize() first loads settings and the
 * ApplicationStatus singleton, whose ProjectConfiguration then switches optional SDKs (crash
 * reporting, PushWoosh, Apptimize, session tracking) on or off, and it also sets up logging,
 * tracking and the Webservice client. Slower work (deferred Apptimize, app start counting, tamper
 * checks) moves to a background thread, while the version-update check runs on the calling thread.
 * Persistent counters and flags live in Settings. Subclasses must say whether the build is a
 * developer version, which drives logging, SDK log levels and keys, and may override the public
 * steps.
 */
package com.dradatro.android.common;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.adjust.sdk.OnDeeplinkResponseListener;
import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.jalvetro.dexguard.runtime.detection.CertificateChecker;
import com.jalvetro.dexguard.runtime.detection.TamperDetector;
import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.appmonitoring.HockeyAppCrashManagerListener;
import com.dradatro.android.common.settings.RemoteSettings;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.AdvertiserIdRunnable;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.FeelGoodVersioningHelper;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.common.util.WebserviceUtils;
import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.common.util.tracking.PushWooshUtil;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.onboarding.OnboardingManager;
import com.dradatro.android.tracking.TrackingProvider;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.model.storage.UserSharedPrefStorage;
import com.dradatro.android.util.DeviceUtil;
import com.dradatro.android.webservice.Webservice;

import java.util.List;
import java.util.Locale;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.metrics.MetricsManager;
import net.hockeyapp.android.utils.HockeyLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract so each app supplies isDeveloperVersion(); the other public methods are overridable
 * steps of the sequence that initialize() drives.
 */
public abstract class AppStartHandler {

    public static final String TAG = "AppStartHandler";

    /**
     * Set as the first step of initialize(); initializeHockeyCrashReporting reads this field
     * instead of a parameter, so it needs initialize() to have run first.
     */
    private Application application;

    /**
     * Initializes everything.
     *
     * @param application Application
     */
    public void initialize(final Application application) {
        this.application = application;
        // The empty content-provider hook runs before anything else, then settings and User
        // storage are set up because later steps read Settings and the User's stored data.
        initializeContentProvider(application);
        initializeSettings(application);
        final ApplicationStatus appState = ApplicationStatus.getInstance();
        // Loads manifest metadata and the ProjectConfiguration; every getProjectConfiguration()
        // call below relies on it, so it must precede the tracker, NewRelic, crash-reporting and
        // feature checks.
        appState.initialize(application);
        initializeUserLibrary(application);
        checkFeelGoodVersioning(application);
        // TRACKING
        initializeTracker();
        initializeLogging(application);
        configureNewRelic();
        initializeHockeyCrashReporting();
        initializeAds(application);
        ProjectConfiguration config = appState.getProjectConfiguration();
        initializeWebservice(application);
        if (config.isPushWooshEnabled()) {
            initializePushWoosh(application);
        }
        // Apptimize starts here, synchronously, only when it is needed at startup; otherwise
        // initializeAsync starts it, and since the two conditions are complementary, an enabled
        // Apptimize is set up by exactly one path.
        if (config.isApptimizeEnabled() && config.isApptimizeNeededOnStartup()) {
            initializeApptimize(application);
        }
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            AppSessionTracker.getInstance().initTracker(application, isDeveloperVersion(), getAdjustDeepLinkResponseListener());
        }
        // Deferred work runs on a thread named after TAG, concurrently with the rest of this
        // method, so nothing below may rely on its results such as the updated app start count.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initializeAsync(application, appState);
            }
        }, TAG).start();
        // Runs on the calling thread, so installedVersion and isUpgrade are updated before
        // initialize() returns.
        checkForVersionUpdate(application);
        // Registers this object so onEventMainThread receives exceptions thrown by other EventBus
        // subscribers.
        EventBus.getDefault().register(this);
        // Only disables onboarding; when the configuration enables it, the OnboardingManager
        // setting is left as it is.
        if (!ApplicationStatus.getInstance().getProjectConfiguration().isOnboardingEnabled()) {
            OnboardingManager.getInstance().setOnboardingEnabled(false);
        }
    }

    /**
     * Sets NewRelic's event buffer time to 30 and turns off each feature flag the configuration
     * lists; a null list leaves every feature at its default.
     */
    private void configureNewRelic() {
        ProjectConfiguration projectConfig = ApplicationStatus.getInstance().getProjectConfiguration();
        List<FeatureFlag> disabledNewRelicFeatureFlags = projectConfig.getDisabledNewRelicFeatureFlags();

        NewRelic.setMaxEventBufferTime(30);

        if (disabledNewRelicFeatureFlags != null) {
            for (FeatureFlag disabledFeature : disabledNewRelicFeatureFlags) {
                NewRelic.disableFeature(disabledFeature);
            }
        }
    }

    private void initializeUserLibrary(Application application) {
        UserHelper.setEnvironment(WebserviceUtils.getEnvironment());
    }

    public void initializeHockeyCrashReporting() {
        // Any exception, including a missing resource, is logged and swallowed so initialize()
        // continues with the remaining steps.
        try {
            if (ApplicationStatus.getInstance().getProjectConfiguration().isHockeyCrashReportingEnabled()) {
                // The HockeyLog level depends only on isDeveloperVersion().
                HockeyLog.setLogLevel(isDeveloperVersion() ? 3 : 7);
                // One flavor resource serves as the key for both crash and metrics registration.
                String hockeyApiKey = application.getResources().getString(R.string.flavor_hockey_app_id);
                CrashManager.register(application, hockeyApiKey, new HockeyAppCrashManagerListener(application));
                MetricsManager.register(application, hockeyApiKey);
            }
        } catch (Exception e) {
            Logger.e(TAG, "initializeHockeyCrashReporting: " + e.getMessage());
        }
    }

    public void initializeSettings(Application application) {
        SettingObservable.initializeSetting(application);
        // User storage must be set here, before initializeWebservice reads the access token
        // through User.get().
        User.get().setStorage(new UserSharedPrefStorage(application));
    }

    /**
     * Empty hook that subclasses can override; initialize() calls it first, before settings exist.
     */
    public void initializeContentProvider(final Application application) {
    }

    public void initializeLogging(Application application) {
        // File logging needs both its flag and a granted WRITE_EXTERNAL_STORAGE permission;
        // without the permission it is skipped, while plain logging below is set up independently,
        // so both setups can run.
        boolean filePermission = ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (isFileLoggingEnabled() && filePermission) {
            Logger.setup(FileUtil.generateLogFile(application));
        }

        if (isLoggingEnabled()) {
            Logger.setup();
        }
    }

    public void initializeAds(Application application) {
        // The advertiser id work runs on its own thread so initialize() does not wait for it.
        new Thread(new AdvertiserIdRunnable(application, TAG), "AdvertiserIdThread").start();
    }

    public void initializePushWoosh(Application application) {
        PushWooshUtil.install(application);
    }

    private void initializeApptimize(Application application) {
        // One developer flag picks debug logging, Apptimize developer mode and the staging key;
        // other builds get logging off, developer mode disabled and the production key.
        boolean isDeveloperVersion = isDeveloperVersion();

        ApptimizeOptions options = new ApptimizeOptions();
        options.setLogLevel(isDeveloperVersion ? ApptimizeOptions.LogLevel.DEBUG : ApptimizeOptions.LogLevel.OFF);
        options.setDeveloperModeDisabled(!isDeveloperVersion);

        Apptimize.setup(
                application,
                isDeveloperVersion ? application.getString(R.string.flavor_apptimize_key_staging) : application.getString(R.string.flavor_apptimize_key),
                options);
    }

    public abstract boolean isDeveloperVersion();

    /**
     * Runs on the background thread started by initialize(), concurrently with the calling-thread
     * steps after it. It starts Apptimize when it is not needed at startup, re-applies the license
     * flag already set by initializeWebservice, counts the app start, and reports tampering to the
     * tracker.
     */
    public void initializeAsync(Application application, ApplicationStatus applicationStatus) {
        ProjectConfiguration configuration = applicationStatus.getProjectConfiguration();
        if (configuration.isApptimizeEnabled() && !configuration.isApptimizeNeededOnStartup()) {
            initializeApptimize(application);
        }
        Webservice.setValidLicense(configuration.isValidLicense());
        checkAppStartCount(application);
        // Because && short-circuits, the APK and certificate checks run only when tamper detection
        // is enabled.
        if (configuration.isTamperDetectionEnabled() && isTamperDetected(application)) {
            CommonTrackingHelper.getTracker().reportTamperDetection(application);
        }
    }

    /**
     * Builds the Webservice client from the configured endpoint, the app secret loaded by
     * ApplicationStatus and device details, then applies the pro and license flags, the stored
     * access token and debug mode, which follows isLoggingEnabled().
     */
    public void initializeWebservice(Application application) {
        ApplicationStatus applicationStatus = ApplicationStatus.getInstance();
        ProjectConfiguration config = applicationStatus.getProjectConfiguration();
        String baseUrl = WebserviceUtils.getGlassfishEndpoint();
        String appSecret = applicationStatus.getAppSecret();
        Webservice.initWs(
                application,
                baseUrl,
                appSecret,
                DeviceUtil.getManufacturer(),
                DeviceUtil.getDeviceModel(),
                DeviceUtil.getVersionRelease(),
                DeviceUtil.getCarrierInfo(application),
                DeviceUtil.displayMetricsToString(application),
                null
        );
        Webservice.setProVersion(config.isPro());
        Webservice.setValidLicense(config.isValidLicense());
        Webservice.setAccessToken(User.get().getAccessToken(application));
        Webservice.setDebug(isLoggingEnabled());
    }

    public void initializeTracker() {
        TrackingProvider trackingProvider = TrackingProvider.getInstance();
        // The reporter comes from the ProjectConfiguration; the explicit type argument fixes the
        // generic return type of getProjectConfiguration().
        trackingProvider.initializeTracker(ApplicationStatus.getInstance().<ProjectConfiguration>getProjectConfiguration().getTrackingReporter());
    }

    /**
     * Receives exceptions thrown inside other subscribers. In developer builds it rethrows the
     * throwable on a fresh thread, where it is uncaught and so not absorbed by EventBus; every
     * build also reports it to APMUtils as an eventbus_error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SubscriberExceptionEvent subscriberExceptionEvent) {
        if (isDeveloperVersion()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.e(TAG, "SubscriberExceptionEvent occured", subscriberExceptionEvent.throwable);
                    throw new RuntimeException(subscriberExceptionEvent.throwable);
                }

            }, "DradatroApplication").start();
        }
        APMUtils.reportError("eventbus_error", subscriberExceptionEvent.throwable, true);
    }

    /**
     * By default no deep-link listener is passed to the session tracker; subclasses override this
     * to handle deep-link responses.
     */
    public OnDeeplinkResponseListener getAdjustDeepLinkResponseListener() {
        return null;
    }

    /**
     * Defines whether logging is enabled.
     *
     * @return true/false
     */
    public boolean isLoggingEnabled() {
        // Also decides Webservice debug mode and whether initializeLogging calls Logger.setup().
        return isDeveloperVersion();
    }

    /**
     * Defines whether log to file is enabled.
     *
     * @return true/false
     */
    public boolean isFileLoggingEnabled() {
        // Overriding only this separates file logging from plain logging; initializeLogging
        // additionally requires the storage permission.
        return isDeveloperVersion();
    }

    /**
     * Called after app update.
     *
     * @param application Application
     * @param pOldV       Int
     * @param pNewV       Int
     */
    public void handleVersionUpdate(Application application, int pOldV, int pNewV) {
        // The last-user-switch tag is sent only once, on the first start that sees a version
        // change, which includes a fresh install where the stored version is 0.
        if (!Settings.getCommonSettings().pwLastUserSwitchFirstTimeReported.get()) {
            PushWooshUtil.sendLastUserSwitchTag();
            Settings.getCommonSettings().pwLastUserSwitchFirstTimeReported.set(true);
        }

        // Any previous code below this threshold, including 0 on a fresh install, gets
        // rnaCheckGuardInterval reset to its default; e.g. pOldV 100 resets it, while pOldV
        // 201702150 or higher leaves it as stored.
        if (pOldV < 201702150) {
            Settings.getRemoteSettings().rnaCheckGuardInterval.set(RemoteSettings.DEFAULT_RNA_CHECK_GUARD_INTERVAL);
        }
    }

    /**
     * Called on every app start.
     *
     * @param application   Application
     * @param appStartCount number of previous app starts
     */
    public void handleAppStart(Application application, int appStartCount) {
        // appStartCount is the count before this start, so 0 means the first start, which records
        // the first start and picks unit systems from the locale; later starts record it only if
        // firstAppStart is still 0.
        if (appStartCount == 0) {
            PushWooshUtil.setFirstAppStart();
            predefineUnitSystemByLocale();
        } else {
            if (Settings.getCommonSettings().firstAppStart.get() == 0) {
                PushWooshUtil.setFirstAppStart();
            }
        }
    }

    private int checkAppStartCount(Application application) {
        // Passes the pre-increment count to handleAppStart, then stores and returns count + 1;
        // e.g. stored 0 calls handleAppStart(application, 0), stores 1 and returns 1.
        int appStartCount = Settings.getCommonSettings().appStartCount.get();
        handleAppStart(application, appStartCount);
        Settings.getCommonSettings().appStartCount.set(++appStartCount);
        return appStartCount;
    }

    /**
     * Checks if app was updated.
     *
     * @param application Application
     */
    private void checkForVersionUpdate(final Application application) {
        try {
            PackageInfo pinfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            int newVersion = pinfo.versionCode;
            int oldVersion = Settings.getCommonSettings().installedVersion.get();

            // Cleared on every start, so isUpgrade is true only during the start that first sees a
            // newer versionCode.
            Settings.getCommonSettings().isUpgrade.set(false);

            if (oldVersion < newVersion) {
                // A stored 0 means no version was saved yet, so it counts as a fresh install:
                // stored 0 and new 5 runs handleVersionUpdate(0, 5) with isUpgrade false, stored 4
                // and new 5 sets it true, and equal or lower codes skip this block.
                if (oldVersion > 0) {
                    Settings.getCommonSettings().isUpgrade.set(true);
                }
                handleVersionUpdate(application, oldVersion, newVersion);
                // Saved only after handleVersionUpdate returns, so if that throws, the exception
                // is logged and the same update is handled again on the next start.
                Settings.getCommonSettings().installedVersion.set(newVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // nothing to do
        } catch (final Exception e) {
            Logger.w(TAG, "Application::checkForVersionUpdate failed " + e.getMessage());
        }
    }

    private void checkFeelGoodVersioning(Application application) {
        new FeelGoodVersioningHelper(application, isDeveloperVersion()).update();
    }

    /**
     * Automatically defines default unit systems for first app start
     */
    private void predefineUnitSystemByLocale() {
        User user = User.get();
        Locale locale = Locale.getDefault();

        // Distance gets 1 for metric locales else 2, temperature 0 for Celsius locales else 1, and
        // weight whatever CommonUtils.getWeightUnit returns for the default locale.
        user.setUnitSystemDistance(CommonUtils.isMetric(locale) ? 1 : 2);
        user.setUnitSystemTemperature(CommonUtils.isCelsius(locale) ? 0 : 1);
        user.setUnitSystemWeight(CommonUtils.getWeightUnit(locale));
    }

    private boolean isTamperDetected(Application application) {
        int checkTamper = TamperDetector.checkApk(application);
        // A nonzero APK check counts as tampering without a certificate check; otherwise the
        // result is whether the certificate check returned nonzero.
        if (checkTamper == 0) {
            int checkCert = CertificateChecker.checkCertificate(application);
            return (checkCert != 0);
        }
        return true;
    }

}
