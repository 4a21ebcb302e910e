/*
 * Sends screens, events, logins and registrations to Adjust, Apptimize, Google Analytics, Firebase
 * and the CRM manager, each behind its own configuration switch. The constructor reads the
 * switches once, but sendEvent and the Apptimize branches ask ProjectConfiguration again on every
 * call. The Google Analytics tracker and the Firebase instance are built lazily by
 * isGoogleAnalyticsReady and isFirebaseReady, which also push the signed-in user's id and profile
 * data as they build. setUserId and trackEventWithDetails show an optional debug toast first, then
 * return early when both Google Analytics and Firebase are off. The shared AdjustTracker,
 * ApptimizeTracker and preference singletons are created on first use wherever they are needed.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradatro.android.common.ProjectConfiguration;

import gueei.binding.Observable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Tracks screens, events and user properties to Adjust, Apptimize, Google Analytics and Firebase.
 */
public class AnalyticsTracker2 implements AccountManager2 {
    /**
     * Stays null until isGoogleAnalyticsReady gets a context and a tracking id while Google
     * Analytics is enabled; every hit in this class goes through it.
     */
    protected Tracker tracker;
    protected FirebaseAnalytics firebaseAnalytics;
    /**
     * Starts false; when true, showDebugMessage shows each screen and event text as a toast.
     */
    protected boolean debugToastsEnabled = false;
    protected boolean appSessionTrackingEnabled = true;
    protected boolean googleAnalyticsEnabled = false;
    protected boolean firebaseEnabled = false;
    /**
     * Chooses the staging tracking id resource over the live one when the tracker is first built.
     */
    protected boolean useStagingAnalytics = false;
    /**
     * Holds the last screen passed to setUserId, so a repeated name is sent to Adjust again but
     * not to the CRM manager, Google Analytics or Firebase.
     */
    public String screenName;
    /**
     * Holds the user status last pushed to Google Analytics; isGoogleAnalyticsReady compares it
     * with the stored status to decide whether user data must be sent again.
     */
    private String cachedUserStatus;

    /**
     * The flags are copied here once, so a configuration change made later is not seen by the
     * instance methods that read these fields.
     */
    public AnalyticsTracker2() {
        super();
        final ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        appSessionTrackingEnabled = projectConfiguration.isAppSessionTrackingEnabled();
        googleAnalyticsEnabled = projectConfiguration.isGoogleAnalyticsTrackingEnabled();
        firebaseEnabled = projectConfiguration.isFirebaseAnalyticsEnabled();
        useStagingAnalytics = LoggingConfig.isStagingEnabled();
    }

    /**
     * Reports to Adjust only when app session tracking is on. A product id such as "abc" becomes
     * an in-app purchase with category, count and transaction id; null, "x.rtpt6" or "x.rtpt7"
     * become a trial start instead, and the other arguments are dropped.
     */
    private static void sendEvent(final String category, final double count, final String productId, @Nullable final String transactionId) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            // Products ending in rtpt6 or rtpt7 (and missing product ids) are not tracked as purchases
            if (productId != null && !productId.endsWith("rtpt6") && !productId.endsWith("rtpt7")) {
                if (AdjustTracker.instance == null) {
                    AdjustTracker.instance = new AdjustTracker();
                }
                AdjustTracker.instance.trackInAppPurchase(productId, category, count, transactionId);
            } else {
                if (AdjustTracker.instance == null) {
                    AdjustTracker.instance = new AdjustTracker();
                }
                AdjustTracker.instance.trackTrialStarted();
            }
        }
    }

    /**
     * Sends a Google Analytics login event named by login type, unless the type is -1, then
     * Apptimize events whenever Apptimize is enabled, even for -1.
     */
    @Override
    public final void trackLogin(Context context, int loginType, String label) {
        if (isGoogleAnalyticsReady(context) && loginType != -1) {
            trackEventWithDetails(context, "login", getLoginTypeName(loginType), label, null);
        }

        if (ProjectConfiguration.getInstance().isApptimizeEnabled()) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }

            ApptimizeTracker apptimizeTracker = ApptimizeTracker.instance;
            apptimizeTracker.track("login_registration_done");
            apptimizeTracker.track("existing_user_login_done");

            // Types 3 and 6 share the google event; types 4 and 5 and any other value only get the
            // two generic events above.
            switch (loginType) {
                case 1:
                    apptimizeTracker.track("existing_user_login_done_email");
                    break;
                case 2:
                    apptimizeTracker.track("existing_user_login_done_facebook");
                    break;
                case 3:
                case 6:
                    apptimizeTracker.track("existing_user_login_done_google");
                    break;
            }
        }
    }

    /**
     * Maps a login type to the action text used in Google Analytics events; -1 and any value
     * outside 1 to 6 give "none".
     */
    @NonNull
    private static String getLoginTypeName(int loginType) {
        String name;
        switch (loginType) {
            case 1:
                name = "dradatro";
                break;
            case 2:
                name = "facebook";
                break;
            case 3:
                name = "gplus";
                break;
            case 4:
                name = "skip";
                break;
            case 5:
                name = "docomo";
                break;
            case 6:
                name = "google";
                break;
            default:
                name = "none";
                break;
        }
        return name;
    }

    /**
     * Despite its name, records a screen view. Example: two calls with "home" reach Adjust twice
     * but the CRM manager, Google Analytics and Firebase once.
     */
    @Override
    public final void setUserId(Context context, String screenName) {
        if (appSessionTrackingEnabled) {
            if (AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }
            AdjustTracker.instance.trackScreen(screenName);
        }
        // The duplicate check runs after the Adjust call, so only the later backends are filtered.
        if ((this.screenName == null) || (!this.screenName.equals(screenName))) {
            this.screenName = screenName;

            // An empty name is stored and still reaches Google Analytics and Firebase; only the
            // CRM manager skips it.
            if (!TextUtils.isEmpty(screenName)) {
                CrmManager.trackScreen(CrmManager.INSTANCE, screenName);
            }

            final String content = "screen:" + screenName;
            showDebugMessage(context, content);

            // This return is taken only when both Google Analytics and Firebase are off.
            if (!googleAnalyticsEnabled && !firebaseEnabled) {
                return;
            }

            // Logged only when at least one of Google Analytics or Firebase is enabled.
            Logger.forTag("DradatroCommonTracker").d(content);

            // Google Analytics
            if (isGoogleAnalyticsReady(context)) {
                // The name is set on the tracker before the view hit is built, so the hit is
                // recorded against this screen.
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            }

            // Firebase
            if (isFirebaseReady(context)) {
                final Bundle bundle = new Bundle();
                bundle.putString("screen_name", screenName);
                firebaseAnalytics.logEvent("screen_view", bundle);
            }
        }
    }

    /**
     * Only Adjust receives this; the action is used as the product id and no transaction id is
     * passed, while context and label are not used.
     */
    public void trackValueEvent(Context context, String category, double count, String action, String label) {
        sendEvent(category, count, action, null);
    }

    /**
     * Only Adjust receives this; the action is used as the product id and the label as the
     * transaction id.
     */
    public void trackTimedEvent(Context context, String category, double count, String action, String todoUnusedVariable, String label) {
        sendEvent(category, count, action, label);
    }

    /**
     * Sends one "tamper_detection" event with empty action and label. Firebase gets it too, but
     * only when Google Analytics is also ready, since the gate is checked first.
     */
    @Override
    public final void startSession(Context context) {
        if (isGoogleAnalyticsReady(context)) {
            // Tampering tracking
            this.trackEventWithDetails(context, "tamper_detection", "", "", null);
        }
    }

    /**
     * Sends a "conflicting_user" login event on every ready call, even for type -1. It also sends
     * an "error.conflicting_user" event once per stored flag, carrying the app start count as its
     * value.
     */
    @Override
    public final void trackEventId(Context context, int loginType) {
        if (isGoogleAnalyticsReady(context)) {
            trackEventWithDetails(context, "login", getLoginTypeName(loginType), "conflicting_user", null);
        }

        if (isGoogleAnalyticsReady(context) && loginType != -1) {
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = new AppPreferences();
            }
            Observable observable = PreferenceHolder.preferences.loginTracked;
            if (!(Boolean) observable.get()) {
                // The flag is set before the event is sent, so later calls skip this block even if
                // sending fails.
                observable.set(Boolean.TRUE);
                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                // The stored start count goes through an int before widening to long, e.g. 12
                // becomes 12L.
                final Long count = (long) PreferenceHolder.preferences.appStartCount.get().intValue();
                trackEventWithDetails(context, "login", getLoginTypeName(loginType), "error.conflicting_user", count);
            }
        }
    }

    /**
     * Records a new registration. An empty stored user id sends a stack trace with the login type
     * to APM first. Adjust then gets a "Registration" event, or an error log when it has no
     * context. Apptimize gets events chosen by days since first launch and login type.
     */
    @Override
    public final void setPrivacyLevel(int loginType) {
        if (TextUtils.isEmpty(SessionPreferences.getInstance().userId.get())) {
            StringWriter stackTraceWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTraceWriter);
            Exception exception = new Exception("StackTrace: (loginType: " + loginType + ")");
            exception.printStackTrace(printWriter);
            String apmMetadata = stackTraceWriter.toString();
            ApmUtils.recordEvent("user_register_uidt_missing", new Attribute("rt_stacktrace", apmMetadata));
        }

        if (appSessionTrackingEnabled) {
            if (AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }
            AdjustTracker adjustTracker = AdjustTracker.instance;
            // Marks the user as new on the shared Adjust tracker even when the event below cannot
            // be sent.
            adjustTracker.existingUser = false;
            if (adjustTracker.context == null) {
                Logger.forTag("AdjustTracker").e("AdjustTracker not initialized");
            } else {
                adjustTracker.trackEvent("Registration", AdjustTracker.createTrackingData(adjustTracker.context), null);
            }
        }

        if (ProjectConfiguration.getInstance().isApptimizeEnabled()) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }

            ApptimizeTracker apptimizeTracker = ApptimizeTracker.instance;
            int daysSinceFirstLaunch = CommonUtils.getDaysSinceFirstLaunch();

            // The events add up by day: day 0 sends two, day 1 four, and day 2 or later six; a
            // negative count sends none.
            if (daysSinceFirstLaunch == 0){
                apptimizeTracker.track("login_registration_done");
                apptimizeTracker.track("new_user_registration_done");
            } else if (daysSinceFirstLaunch == 1){
                apptimizeTracker.track("login_registration_done");
                apptimizeTracker.track("new_user_registration_done");
                apptimizeTracker.track("login_registration_done_ex0");
                apptimizeTracker.track("new_user_registration_done_ex0");
            } else if (daysSinceFirstLaunch >= 2){
                apptimizeTracker.track("login_registration_done");
                apptimizeTracker.track("new_user_registration_done");
                apptimizeTracker.track("login_registration_done_ex0");
                apptimizeTracker.track("new_user_registration_done_ex0");
                apptimizeTracker.track("login_registration_done_ex1");
                apptimizeTracker.track("new_user_registration_done_ex1");
            }

            // Types 3 and 6 send the same google event; 4, 5 and other values add nothing.
            switch (loginType) {
                case 1:
                    apptimizeTracker.track("new_user_registration_done_email");
                    break;
                case 2:
                    apptimizeTracker.track("new_user_registration_done_facebook");
                    break;
                case 3:
                    apptimizeTracker.track("new_user_registration_done_google");
                    break;
                case 6:
                    apptimizeTracker.track("new_user_registration_done_google");
                    break;
            }
        }
    }

    /**
     * Sends an Adjust "UsageInteraction" event whose tracking data comes from the given context.
     * UsageInteractionCallback adds the name, type and parameters when Adjust configures the
     * event.
     */
    @Override
    public final void trackEventWithParams(Context context, String name, String type, Map<String, String> parameters) {
        TrackingData trackingData = AdjustTracker.createTrackingData(context);
        if (AdjustTracker.instance == null) {
            AdjustTracker.instance = new AdjustTracker();
        }
        AdjustTracker.instance.trackEvent("UsageInteraction", trackingData, new UsageInteractionCallback(name, type, parameters));
    }

    /**
     * Non-interactive events go to the CRM manager as a named event with the extras as parameters.
     * Interactive ones send only the extras, passed as both attribute arguments.
     */
    @Override
    public final void trackLegacyEvent(TrackingEvent event) {
        if (event.nonInteractive) {
            // The anonymous event reads the action and extras from the event object when the CRM
            // manager asks, not when it is built.
            CrmManager.sendEvent(CrmManager.INSTANCE, new AnalyticsEvent() {
                @Override
                public @NonNull
                String getAction() {
                    return event.action;
                }

                @Override
                public @Nullable
                Map<String, Object> getParameters() {
                    return event.extras;
                }
            });
        } else {
            CrmManager.INSTANCE.sendAttributes(new CrmMappedAttributes(event.extras, event.extras));
        }
    }

    /**
     * Example: category "login", action "facebook", label "x" and value 3 give a Google Analytics
     * event with value 3. Firebase gets an event named "login" carrying value, label and action. A
     * null value is left out of both.
     */
    @Override
    public final void trackEventWithDetails(Context context, String category, String action, String label, Long value) {
        String message = "event: category:" + category + "   action: " + action + "  label: " + label + " value:" + value;
        showDebugMessage(context, message);

        if (!googleAnalyticsEnabled && !firebaseEnabled) {
            return;
        }

        Logger.forTag("DradatroCommonTracker").d(message);

        // Google Analytics
        if (isGoogleAnalyticsReady(context)) {
            HitBuilders.EventBuilder analyticsEvent = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);
            if (value != null) {
                analyticsEvent.setValue(value);
            }
            tracker.send(analyticsEvent.build());
        }

        // Firebase
        if (isFirebaseReady(context)) {
            Bundle firebaseEvent = new Bundle();
            if (value != null) {
                firebaseEvent.putLong("value", value);
            }
            firebaseEvent.putString("label", label);
            firebaseEvent.putString("action", action);
            firebaseAnalytics.logEvent(category, firebaseEvent);
        }
    }

    /**
     * Returns false when Google Analytics is off or the context is null. The first ready call
     * builds the tracker and pushes user data. Later calls push user data again only when the
     * stored status differs from the cached one, e.g. "basic" then "premium".
     */
    protected final boolean isGoogleAnalyticsReady(Context context) {
        if (!googleAnalyticsEnabled || context == null) {
            return false;
        }

        if (tracker == null) {
            int resId = useStagingAnalytics
                      ? AppResources.StringIds.flavor_google_analytics_id_staging
                      : AppResources.StringIds.flavor_google_analytics_id_live;
            String trackingId = context.getString(resId);
            String appName = context.getString(AppResources.StringIds.flavor_google_analytics_app_name);

            // Returning here leaves the tracker null, so the next call tries to build it again.
            if (trackingId == null) {
                return false;
            }

            tracker = GoogleAnalytics.getInstance(context).newTracker(trackingId);
            tracker.setAppName(appName);

            // Sends a view hit of its own carrying the user dimensions.
            updateAnalyticsUser();
        } else {
            final SessionPreferences prefs = SessionPreferences.getInstance();
            final String status = prefs.userStatus.get();
            if (!status.equals(cachedUserStatus)) {
                updateAnalyticsUser();
            }
        }
        return true;
    }

    /**
     * Creates the Firebase instance and sets user properties on the first ready call only; unlike
     * Google Analytics, a later status change is not pushed from here.
     */
    private boolean isFirebaseReady(Context context) {
        if (!firebaseEnabled || context == null) {
            return false;
        }

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            updateFirebaseUser();
        }

        return true;
    }

    /**
     * Activities post the toast to their UI thread, while other contexts show it on the calling
     * thread. Any exception is written to the debug log and not rethrown.
     */
    protected final void showDebugMessage(Context context, String content) {
        if (debugToastsEnabled) {
            boolean isActivity = (context instanceof Activity);
            try {
                if (isActivity) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new ToastRunnable(context, content));
                } else {
                    Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (Exception e) {
                 String string = e.getMessage();
                 Logger.forTag("DradatroCommonTracker").d(string);
            }
        }
    }

    /**
     * Sets the tracker's user id to the stored id when logged in and to null otherwise, and caches
     * the status in both cases. It then sends a view hit with the first login date, age, gender
     * and status as dimensions 1 to 4 and the id as 7, or only "logged_out" as dimension 4.
     */
    private void updateAnalyticsUser() {
        if (!googleAnalyticsEnabled) {
            return;
        }

        String userId = null;
        final SessionPreferences prefs = SessionPreferences.getInstance();
        if (prefs.isLoggedIn()) {
            userId = prefs.userId.get();
        }
        tracker.set("&uid", userId);
        cachedUserStatus = prefs.userStatus.get();

        if (prefs.isLoggedIn()) {
            // The stored first login value is read as epoch milliseconds and formatted as a day,
            // e.g. "2020-01-31", with the US locale so the digits are Latin.
            Date firstLoginDate = new Date(prefs.firstLoginDate.get());
            HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
            builder.setCustomDimension(1, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(firstLoginDate));
            builder.setCustomDimension(2, String.valueOf(AgeCalculator.calculateAge(prefs.birthday.get())));
            builder.setCustomDimension(3, prefs.gender.get());
            builder.setCustomDimension(4, prefs.userStatus.get());
            if (userId != null) {
                builder.setCustomDimension(7, userId);
            }
            tracker.send(builder.build());
        } else {
            tracker.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(4, "logged_out")
                .build()
            );
        }
    }

    /**
     * Logged in, sets the Firebase user id and five user properties from the session preferences.
     * Logged out, writes only the status property as "logged_out", leaving the other properties as
     * they were.
     */
    private void updateFirebaseUser() {
        if (!firebaseEnabled) {
            return;
        }

        String userId = null;
        final SessionPreferences prefs = SessionPreferences.getInstance();
        if (prefs.isLoggedIn()) {
            userId = prefs.userId.get();
            firebaseAnalytics.setUserId(userId);
        }

        if (prefs.isLoggedIn()) {
            Date firstLoginDate = new Date(prefs.firstLoginDate.get());
            String date = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(firstLoginDate);
            firebaseAnalytics.setUserProperty("dradatro_first_login", date);

            int age = AgeCalculator.calculateAge(prefs.birthday.get());
            firebaseAnalytics.setUserProperty("dradatro_age", String.valueOf(age));

            String gender = prefs.gender.get();
            firebaseAnalytics.setUserProperty("dradatro_gender", gender);

            String status = prefs.userStatus.get();
            firebaseAnalytics.setUserProperty("dradatro_status", status);

            if (userId != null) {
                firebaseAnalytics.setUserProperty("dradatro_user_id", userId);
            }
        } else {
            firebaseAnalytics.setUserProperty("dradatro_status", "logged_out");
        }
    }
}
