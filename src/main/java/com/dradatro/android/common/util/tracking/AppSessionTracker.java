/*
 * Decides when to report an app session, a core activity, a registration, a purchase or a usage
 * interaction to the Adjust SDK, and attaches user, device, app and UTM data to each event. One
 * shared instance comes from getInstance(), and initTracker must run first, because the purchase,
 * core activity and registration methods stop with an error log while the context is null.
 * Activity lifecycle callbacks keep counts of created and started activities and a paused flag.
 * setCurrentScreen feeds those flags, the login state and the running-activity flags into
 * evaluateAppSession to choose whether to send an AppSession. Every send goes through trackEvent,
 * which looks up the event's token in the project configuration and fills in callback parameters
 * from AppSessionData.
 */
package com.dradatro.android.common.util.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.lifecycle.LifecycleHandler;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class AppSessionTracker implements LifecycleHandler {

    private static final String TAG = "AdjustTracker";

    /**
     * Callback parameter keys that trackUsageInteractionEvent adds on top of the standard
     * parameters.
     */
    private static final String PARAM_USAGE_INTERACTION_NAME = "usage_interaction_name";
    private static final String PARAM_USAGE_INTERACTION_TYPE = "usage_interaction_type";

    public interface CustomCallbackParameterProvider {
        void addCustomCallbackParameters(AdjustEvent adjustEvent);
    }

    /**
     * Marks lastAppSessionEnded as unset; trackCoreActivity(long, long) also accepts it as a
     * minimum that turns off the duration check.
     */
    public static final long NO_TIME_LIMIT = -1;
    public static final long FIVE_MINUTES = 5 * 60 * 1000;
    public static final long ONE_MINUTE = 1 * 60 * 1000;
    /**
     * Device categories that getDeviceType returns and addParameters sends as "dcid".
     */
    public static final int DEVICE_UNKNOWN = 0;
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_TABLET = 2;
    public static final int DEVICE_EMULATOR = 9;

    public static final String EVENT_APP_SESSION = "AppSession";
    public static final String EVENT_CORE_ACTIVITY = "CoreActivity";
    public static final String EVENT_USAGE_INTERACTION = "UsageInteraction";
    public static final String EVENT_REGISTRATION = "Registration";
    public static final String EVENT_IN_APP_PURCHASE = "InAppPurchase";

    private Context context;
    private static AppSessionTracker instance;
    /**
     * Pro state of the last event that carried data: -1 means none stored yet, 0 means no, 1 means
     * yes.
     */
    private int prevHasPro = -1;
    /**
     * Set by onStop when no started activity remains, and cleared by onStop, onDestroy or
     * evaluateAppSession.
     */
    private boolean appWasPaused = false;
    /**
     * Set when the app comes back to the main screen while an activity had been running, so the
     * next trackCoreActivity sends the AppSession first.
     */
    private boolean coreActivityTracksNewSession;
    /**
     * Limits each session to one CoreActivity; it is reset whenever a new AppSession is sent by
     * setCurrentScreen or trackCoreActivity.
     */
    private boolean sessionHasCoreActivity;
    /**
     * Tracking id of the user at the last AppSession; evaluateAppSession compares it with the
     * current id to detect a change of user.
     */
    private String currentUidt;
    /**
     * Time in milliseconds when the app went to the background during an active session, used for
     * the five-minute window.
     */
    private long lastAppSessionEnded = NO_TIME_LIMIT;
    /**
     * Whether an AppSession has been tracked and is still considered running.
     */
    private boolean isActiveAppSession;
    /**
     * isRunningActivity is cleared when a core activity is reported, while wasRunningActivity
     * stays set until setActiveActivity(false) or a reset in onDestroy.
     */
    private boolean isRunningActivity;
    private boolean wasRunningActivity;
    /**
     * While true, addParameters leaves out "uidt", and the next visit to the main screen sends an
     * AppSession.
     */
    private boolean userLoggedOut;
    /**
     * Orientation seen at the last onStop that changed it, used to tell a rotation from the app
     * going to the background.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * activityCount follows started activities (onStart/onStop) and activitiesToDestroy follows
     * created ones (onCreate/onDestroy).
     */
    private int activityCount;
    private String currentScreen;
    private boolean skipNextMain = false;
    private int activitiesToDestroy;

    /**
     * Takes the user's tracking id and login state at the moment the shared instance is first
     * created.
     */
    public AppSessionTracker() {
        final User user = User.get();
        currentUidt = user.uidt.get();
        userLoggedOut = !user.isUserLoggedIn();
    }

    public static AppSessionTracker getInstance() {
        if (instance == null) {
            instance = new AppSessionTracker();
        }
        return instance;
    }

    /**
     * Builds a new data object on each call from the current user, app version, pro flag, device
     * and the UTM values stored in TrackingParams; callers add purchase fields afterwards.
     */
    public static AppSessionData getBasicAdxCustomData(Context context) {
        User user = User.get();
        AppSessionData customData = new AppSessionData();
        customData.setDataFieldVersion(1);
        customData.setUserIdForTracking(user.uidt.get());
        customData.setTzo();
        customData.setAppVersion(ApplicationStatus.getInstance().getAppVersion().name);
        customData.setCurrentHasPro(ApplicationStatus.getInstance().getProjectConfiguration().isPro());
        customData.setDeviceName(android.os.Build.MODEL);
        customData.setDeviceCatId(getDeviceType(context));

        customData.setUtmCampaign(TrackingParams.utmCampaign.get());
        customData.setUtmSource(TrackingParams.utmSource.get());
        customData.setUtmMedium(TrackingParams.utmMedium.get());
        customData.setUtmContent(TrackingParams.utmContent.get());
        customData.setUtmTerm(TrackingParams.utmTerm.get());
        customData.setPremiumTrigger(TrackingParams.premiumTrigger.get());
        return customData;
    }

    /**
     * The emulator check on the model name comes first, so an emulator is reported as 9 even when
     * it would also count as a tablet; devices that are neither tablets nor have a phone radio
     * type are reported as 0.
     */
    private static int getDeviceType(Context context) {
        if (android.os.Build.MODEL.contains("sdk") || android.os.Build.MODEL.contains("Emulator")) {
            return DEVICE_EMULATOR;
        }
        if (DeviceUtil.isTablet(context)) {
            return DEVICE_TABLET;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                return DEVICE_PHONE;
            } else {
                return DEVICE_UNKNOWN;
            }
        }
    }

    /**
     * Stores the application context, not the passed one, so the tracker does not keep an activity
     * alive. The sandbox or production environment follows the developerVersion argument, while
     * verbose logging follows the configuration's own developer flag. Adjust.onCreate has to run
     * before any event can be sent.
     */
    public void initTracker(Context context, boolean developerVersion, @Nullable OnDeeplinkResponseListener onDeeplinkResponseListener) {
        this.context = context.getApplicationContext();

        String environment = (developerVersion) ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();
        String adjustToken = configuration.getAdjustToken();
        AdjustConfig config = new AdjustConfig(this.context, adjustToken, environment);
        if (configuration.isDeveloperVersion()) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.setOnDeeplinkResponseListener(onDeeplinkResponseListener);
        // Attribution changes are received but ignored.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
            }
        });

        Adjust.onCreate(config);
    }

    public void trackEvent(String eventName, AppSessionData customData) {
        trackEvent(eventName, customData, null);
    }

    /**
     * Sends a UsageInteraction event whose name and type are added after the standard callback
     * parameters.
     */
    public void trackUsageInteractionEvent(final String name, final String type, AppSessionData customData) {
        trackEvent(EVENT_USAGE_INTERACTION, customData, new CustomCallbackParameterProvider() {
            @Override
            public void addCustomCallbackParameters(AdjustEvent adjustEvent) {
                adjustEvent.addCallbackParameter(PARAM_USAGE_INTERACTION_NAME, name);
                adjustEvent.addCallbackParameter(PARAM_USAGE_INTERACTION_TYPE, type);
            }
        });
    }

    /**
     * Besides sending the event, this updates session state. A CoreActivity is dropped once the
     * session already has one, and an AppSession resets the end time, marks the session active and
     * records the current user id. These state changes happen even when the configuration has no
     * token for the event and nothing reaches Adjust.
     */
    public void trackEvent(String eventName, AppSessionData customData, @Nullable CustomCallbackParameterProvider customCallbackParameterProvider) {
        if (customData == null) {
            Logger.d(TAG, "no custom data field");
        }

        // While no pro state is stored, the data's previous-pro value is set to null. After that,
        // each event with data gets the pro state stored by the previous such event.
        if (customData != null && prevHasPro == -1) {
            customData.setPrevHasPro(null);
            if (customData.getPrevHasPro() != null) {
                prevHasPro = customData.getPrevHasPro() ? 1 : 0;
            } else {
                prevHasPro = -1;
            }
        } else if (customData != null) {
            customData.setPrevHasPro(prevHasPro == 1);
        }

        if (EVENT_CORE_ACTIVITY.equals(eventName) && sessionHasCoreActivity) {
            return;
        }
        if (EVENT_CORE_ACTIVITY.equals(eventName) && !sessionHasCoreActivity) {
            sessionHasCoreActivity = true;
        }
        if (EVENT_APP_SESSION.equals(eventName)) {
            lastAppSessionEnded = NO_TIME_LIMIT;
            isActiveAppSession = true;
            currentUidt = User.get().uidt.get();
        }

        Logger.d(TAG, "Tracked " + eventName);
        ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();

        // Events without a configured token are logged but not sent.
        String eventToken = configuration.getAdjustEventToken(eventName);
        if (eventToken != null) {
            final AdjustEvent event = new AdjustEvent(eventToken);

            AdjustEvent adjustEvent = addParameters(eventName, customData, event);

            if (EVENT_IN_APP_PURCHASE.equals(eventName)) {
                // The purchase amount and currency copied into the data by trackPurchase become
                // the event's revenue.
                adjustEvent.setRevenue(customData.value, customData.currency);
            }

            if (customCallbackParameterProvider != null) {
                customCallbackParameterProvider.addCustomCallbackParameters(adjustEvent);
            }

            // Adjust rejects invalid events; send errors are logged and not passed on to the
            // caller.
            if (adjustEvent.isValid()) {
                try {
                    Adjust.trackEvent(adjustEvent);
                } catch (Exception e) {
                    Logger.e(TAG, "Adjust-Tracking exception " + e.getMessage());
                }
            }
        }

        // The current pro state becomes the previous pro state for the next event, so a change
        // from free to pro shows up as "chp" true with "php" false.
        if (customData != null) {
            prevHasPro = customData.isCurrentHasPro() ? 1 : 0;
        }
    }

    /**
     * Adds the standard callback parameters to the event and returns the same event object. "php"
     * is added only when the data holds a previous value, and "ptr" only for purchases whose SKU
     * contains "gold". With null data the event gets no parameters.
     */
    private AdjustEvent addParameters(String eventName, AppSessionData customData, AdjustEvent adjustEvent) {
        if (customData != null) {
            adjustEvent.addCallbackParameter("cv", customData.getCallbackVersion());
            if (!userLoggedOut) {
                adjustEvent.addCallbackParameter("uidt", customData.getUserIdForTracking());
            }
            adjustEvent.addCallbackParameter("tzo", customData.getTimeZoneOffset());
            adjustEvent.addCallbackParameter("appv", customData.getAppVersion());
            adjustEvent.addCallbackParameter("chp", String.valueOf(customData.isCurrentHasPro()));
            if (customData.getPrevHasPro() != null) {
                adjustEvent.addCallbackParameter("php", String.valueOf(customData.getPrevHasPro()));
            }
            adjustEvent.addCallbackParameter("dna", customData.getDeviceName());
            adjustEvent.addCallbackParameter("dcid", String.valueOf(customData.getDeviceCatId()));

            if (EVENT_IN_APP_PURCHASE.equals(eventName)) {
                adjustEvent.addCallbackParameter("iap", customData.getInAppPurchaseSku());

                if (customData.getInAppPurchaseSku().contains("gold")) {
                    adjustEvent.addCallbackParameter("ptr", customData.getPremiumTrigger());
                }
            }
            adjustEvent.addCallbackParameter("ucam", customData.getUtmCampaign());
            adjustEvent.addCallbackParameter("usrc", customData.getUtmSource());
            adjustEvent.addCallbackParameter("umed", customData.getUtmMedium());
            adjustEvent.addCallbackParameter("ucon", customData.getUtmContent());
            adjustEvent.addCallbackParameter("uter", customData.getUtmTerm());
        }
        return adjustEvent;
    }

    /**
     * Builds purchase data from the basic data and sends it as an InAppPurchase event with
     * revenue.
     */
    public void trackPurchase(String sku, String currency, double cost) {
        if (context == null) {
            Logger.e(TAG, "AdjustTracker not initialized");
            return;
        }
        AppSessionData customData = AppSessionTracker.getBasicAdxCustomData(context);
        customData.setInAppPurchaseSku(sku);
        customData.setCurrency(currency);
        customData.setValue(cost);
        AppSessionTracker.getInstance().trackEvent(EVENT_IN_APP_PURCHASE, customData);
    }

    /**
     * Example: a 3-minute sleep or dradatro activity (180000 ms) falls below the 300000 ms limit
     * and is not reported, while any other activity counts from 60000 ms.
     */
    public void trackCoreActivity(long duration, boolean sleepOrDradatro) {
        long durToTestAgainst = ONE_MINUTE;
        if (sleepOrDradatro) {
            //if this is a sleep or dradatro activity we need to check if the duration is greater than 5 minutes
            durToTestAgainst = FIVE_MINUTES;
        }
        trackCoreActivity(duration, durToTestAgainst);
    }

    /**
     * Called when a core activity ends, so it clears the running flag first. If the app came back
     * while the activity was running, the deferred AppSession is sent now and the session's
     * core-activity flag is cleared, so the CoreActivity below can follow it in the same call. A
     * minimum of -1 reports any duration.
     */
    public void trackCoreActivity(long duration, long minimumMsLimit) {
        if (context == null) {
            Logger.e(TAG, "AdjustTracker not initialized");
            return;
        }
        isRunningActivity = false;
        if (coreActivityTracksNewSession) {
            AppSessionData customData = AppSessionTracker.getBasicAdxCustomData(context);
            trackEvent(EVENT_APP_SESSION, customData);
            coreActivityTracksNewSession = false;
            isActiveAppSession = true;
            sessionHasCoreActivity = false;
        }
        if (sessionHasCoreActivity) {
            Logger.d(TAG, "No CoreActivity tracked: Session has already a CoreActivity");
        } else {
            if (duration < minimumMsLimit && minimumMsLimit != -1) {
                Logger.d(TAG, "No CoreActivity tracked: Activity too short");
            } else {
                AppSessionData customData = AppSessionTracker.getBasicAdxCustomData(context);
                trackEvent(EVENT_CORE_ACTIVITY, customData);
                sessionHasCoreActivity = true;
            }
        }
    }

    public void trackRegistration() {
        // Cleared before the context check, so the login state changes even when nothing is sent,
        // and the Registration event includes "uidt".
        userLoggedOut = false;

        if (context == null) {
            Logger.e(TAG, "AdjustTracker not initialized");
            return;
        }
        trackEvent(EVENT_REGISTRATION, AppSessionTracker.getBasicAdxCustomData(context));
    }

    public void onResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }

    /**
     * Counts created activities, so onDestroy can tell when the last one is gone.
     */
    public void onCreate() {
        activitiesToDestroy++;
    }

    public void onStart() {
        activityCount++;
        Logger.d(TAG, "App started, activityCount: " + activityCount);
    }

    /**
     * If the orientation differs from the stored one, the stop is treated as a rotation: only the
     * new orientation is stored and the paused flag is left as it was. Otherwise, reaching zero
     * started activities counts as going to the background, and the end time is stored if a
     * session was active.
     */
    public void onStop() {
        activityCount--;
        int currentOrientation = context.getResources().getConfiguration().orientation;
        Logger.d(TAG, "Orientation: " + currentOrientation);
        if (orientation == currentOrientation) {
            if (activityCount <= 0) {
                if (isActiveAppSession) {
                    lastAppSessionEnded = System.currentTimeMillis();
                }
                appWasPaused = true;
                Logger.d(TAG, "App paused, activityCount: " + activityCount);
            } else {
                appWasPaused = false;
                Logger.d(TAG, "App not paused, activityCount: " + activityCount);
            }
        } else {
            Logger.d(TAG, "App not paused: Orientation changed");
            orientation = currentOrientation;
        }
    }

    /**
     * Once the app has gone to the background and every created activity has been destroyed, all
     * session state is reset. The next visit to the main screen then sends a new AppSession
     * through the final branch of evaluateAppSession.
     */
    public void onDestroy() {
        activitiesToDestroy--;
        if (appWasPaused && activitiesToDestroy <= 0) {
            if (activityCount > 0) {
                Logger.e(TAG, "App killed, activitycount: " + activityCount);
            } else {
                Logger.d(TAG, "App killed");
            }
            lastAppSessionEnded = NO_TIME_LIMIT;
            isActiveAppSession = false;
            wasRunningActivity = false;
            isRunningActivity = false;
            skipNextMain = false;
            currentScreen = "";
            appWasPaused = false;
        }
    }

    /**
     * The branches are checked in order and only the first match applies. A session can start only
     * on the "main" screen. A pending skip uses up one visit. A logged-out flag or a changed user
     * id always sends a session. A core activity that was running sends nothing now: if the app
     * was in the background meanwhile, the session is deferred to the next trackCoreActivity.
     */
    private boolean evaluateAppSession() {
        boolean sendAppSession = false;
        String uidt = User.get().uidt.get();

        if (!"main".equals(currentScreen)) {
            if ("register".equals(currentScreen)) {
                skipNextMain = false;
            }
            Logger.d(TAG, "No Session tracked: Not on mainscreen: " + currentScreen);
        } else if (skipNextMain) {
            skipNextMain = false;
        } else if (userLoggedOut) {
            userLoggedOut = false;
            appWasPaused = false;
            sendAppSession = true;
        } else if (!currentUidt.equals(uidt)) {
            sendAppSession = true;
        } else if (wasRunningActivity) {
            if (isRunningActivity) {
                Logger.d(TAG, "No Session tracked: Activity running");
            } else if (appWasPaused) {
                coreActivityTracksNewSession = true;
                appWasPaused = false;
                Logger.d(TAG, "No Session tracked: Next CoreActivity will track new Session");
            } else if (isActiveAppSession) {
                Logger.d(TAG, "No Session tracked: AppSession active");
            }
        } else if (appWasPaused) {
            // Example: the app went to the background at T and returns at T plus 3 minutes; T plus
            // 5 minutes is still in the future, so the old session counts as active again and no
            // AppSession is sent.
            if (lastAppSessionEnded != -1 && lastAppSessionEnded + FIVE_MINUTES > System.currentTimeMillis()) {
                Logger.d(TAG, "No Session tracked: 5 minutes not passed");
                isActiveAppSession = true;
            } else if (activityCount > 1) {
                Logger.d(TAG, "No Session tracked: multiple screens open");
            } else {
                isActiveAppSession = false;
                appWasPaused = false;
                sendAppSession = true;
            }
        } else if (isActiveAppSession) {
            Logger.d(TAG, "No Session tracked: AppSession active");
        } else {
            sendAppSession = true;
        }
        return sendAppSession;
    }

    /**
     * Also clears the stored end time, so returning from the background while a core activity was
     * running is never judged by the five-minute window.
     */
    public void setActiveActivity(boolean active) {
        this.isRunningActivity = active;
        this.wasRunningActivity = active;
        lastAppSessionEnded = NO_TIME_LIMIT;
    }

    /**
     * Marking the session inactive means the next visit to the main screen sends an AppSession
     * through the logged-out branch of evaluateAppSession.
     */
    public void setUserLoggedOut(boolean loggedOut) {
        this.userLoggedOut = loggedOut;
        this.isActiveAppSession = false;
        Logger.d(TAG, "User logged out: " + loggedOut);
    }

    /**
     * Each screen change re-evaluates the session, and a new AppSession allows one more
     * CoreActivity.
     */
    public void setCurrentScreen(String currentScreen) {
        this.currentScreen = currentScreen;
        Logger.d(TAG, "Current screen: " + currentScreen);
        if (evaluateAppSession()) {
            trackEvent(EVENT_APP_SESSION, AppSessionTracker.getBasicAdxCustomData(context));
            sessionHasCoreActivity = false;
        }
    }

    /**
     * The next visit to "main" sends no session unless the "register" screen is shown before it.
     */
    public void skipMain() {
        skipNextMain = true;
        currentScreen = "";
    }

    public void setUtmParameters(String utmUrl, boolean isDeeplink) {
        setUtmParameters(utmUrl, isDeeplink, false);
    }

    /**
     * Nothing is stored when the URL is null or while the app is in the foreground. Missing keys
     * get defaults: source becomes "referral" and medium becomes "unknown" for deeplinks, and
     * every other missing value becomes "not_set".
     */
    public void setUtmParameters(String utmUrl, boolean isDeeplink, boolean isGoldLink) {
        if (utmUrl == null || Settings.getCommonSettings().isAppInForeground.get()) {
            return;
        }
        if (utmUrl.contains("utm")) {
            Map<String, String> parameters = getParametersFromString(utmUrl);

            if (parameters.containsKey("utm_source")) {
                TrackingParams.utmSource.set(parameters.get("utm_source"));
            } else if (isDeeplink) {
                TrackingParams.utmSource.set("referral");
            } else {
                TrackingParams.utmSource.set("not_set");
            }

            if (parameters.containsKey("utm_campaign")) {
                TrackingParams.utmCampaign.set(parameters.get("utm_campaign"));
            } else {
                TrackingParams.utmCampaign.set("not_set");
            }

            if (parameters.containsKey("utm_medium")) {
                TrackingParams.utmMedium.set(parameters.get("utm_medium"));
            } else if (isDeeplink) {
                TrackingParams.utmMedium.set("unknown");
            } else {
                TrackingParams.utmMedium.set("not_set");
            }

            if (parameters.containsKey("utm_content")) {
                TrackingParams.utmContent.set(parameters.get("utm_content"));
            } else {
                TrackingParams.utmContent.set("not_set");
            }

            if (parameters.containsKey("utm_term")) {
                TrackingParams.utmTerm.set(parameters.get("utm_term"));
            } else {
                TrackingParams.utmTerm.set("not_set");
            }
        }
        // Example: a gold deeplink with "utm_campaign=spring&utm_source=mail" gives
        // "spring|mail|unknown|not_set|not_set". Without "utm" in the URL, the trigger is built
        // from the values already stored.
        if (isDeeplink && isGoldLink) {
            String premiumTrigger = TrackingParams.utmCampaign.get() + "|" + TrackingParams.utmSource.get()
                    + "|" + TrackingParams.utmMedium.get() + "|" + TrackingParams.utmContent.get() + "|" + TrackingParams.utmTerm.get();
            TrackingParams.premiumTrigger.set(premiumTrigger);
        }
    }

    @NonNull
    private Map<String, String> getParametersFromString(String parameterString) {
        Map<String, String> map = new HashMap<>();
        String[] components = parameterString.split("&");

        for (String component : components) {
            String[] keyValuePair = component.split("=");
            // parameters without a value are skipped
            if (keyValuePair.length > 1) {
                map.put(keyValuePair[0], keyValuePair[1]);
            }
        }
        return map;
    }

    /**
     * Each lifecycle callback is passed on only when the project configuration enables app session
     * tracking. When it is disabled, the activity counters and the paused flag never change.
     */
    @Override
    public void onCreate(Activity activity) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            this.onCreate();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            this.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            this.onPause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            this.onStop();
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            this.onStart();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            this.onDestroy();
        }
    }
}
