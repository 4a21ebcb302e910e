/*
 * Sends app tracking to Google Analytics, Firebase Analytics, AppSessionTracker and the
 * ApptimizeUtil and PushWooshUtil helpers, each gated by flags that the constructor reads once
 * from the project configuration. Many report methods turn their input into a category, action and
 * label and pass them to reportEvent, which logs the message, may show it as a toast, and sends it
 * to whichever of Google Analytics and Firebase is enabled. The Google Analytics tracker and the
 * Firebase instance are created on first use by the prepare methods, which also push the current
 * user's dimensions. The Google Analytics side pushes them again whenever the user's membership
 * status differs from the one cached at the last push. Screen views are sent again only when the
 * screen name differs from the last one reported.
 */
package com.dradatro.android.common.util.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.R;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.tracking.CommonTracker;
import com.dradatro.android.tracking.events.PushWooshTrackingEvent;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.UserConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"ObjectEquality", "SpellCheckingInspection"})
public class DradatroCommonTracker implements CommonTracker {

    private static final String TAG = "DradatroCommonTracker";

    // Firebase user property keys written by setUserDimensionsFirebase; the user-id property is
    // only set for a logged-in user whose uidt is not null.
    private static final String FIREBASE_USER_PROPERTY_FIRST_LOGIN      = "dradatro_first_login";
    private static final String FIREBASE_USER_PROPERTY_AGE              = "dradatro_age";
    private static final String FIREBASE_USER_PROPERTY_GENDER           = "dradatro_gender";
    private static final String FIREBASE_USER_PROPERTY_STATUS           = "dradatro_status";
    private static final String FIREBASE_USER_ID                        = "dradatro_user_id";

    // Slot indexes passed to setCustomDimension in setUserDimensionsGoogleAnalytics; setDimension
    // lets callers write any other index directly.
    private static final int DIMENSION_FIRST_LOGIN  = 1;
    private static final int DIMENSION_AGE          = 2;
    private static final int DIMENSION_GENDER       = 3;
    private static final int DIMENSION_STATUS       = 4;
    private static final int DIMENSION_USER_ID      = 7;

    // When true, logWithToast shows each screen and event message as a toast; it starts false and,
    // being protected, can only be changed by subclasses or code in the same package.
    protected boolean LOG_USING_TOAST = false;
    /**
     * flag to define if the additional app session tracking set is enabled
     **/
    protected boolean isAppSessionTrackingEnabled = true;
    // These defaults are replaced by the constructor with values from ProjectConfiguration.
    protected boolean isGoogleAnalyticsEnabled = false;
    protected boolean isFirebaseAnalyticsEnabled = false;
    protected boolean isDebug = false;
    // Stays null until prepareGoogleAnalyticsTracker succeeds, so code that uses it must first get
    // true from that method.
    protected Tracker analyticsTracker;
    // Stays null until prepareFirebaseAnalytics succeeds; the same rule applies.
    protected FirebaseAnalytics firebaseAnalytics;
    // Membership status cached when dimensions were last pushed; it is compared with the live
    // value to decide when to push them again.
    private String usermembershipStatus;
    // Last screen name given to reportScreenView; a repeat of the same name skips PushWoosh
    // tagging and analytics.
    private String currentScreen;
    // Origin of the most recent go-pro click, used as the purchase label when reportGoProPurchased
    // receives null.
    private String goProLabel;

    // Only reads configuration flags; the context is not used, and no tracker is created until the
    // first report.
    public DradatroCommonTracker(Context context) {
        ProjectConfiguration config = ApplicationStatus.getInstance().getProjectConfiguration();
        isAppSessionTrackingEnabled = config.isAppSessionTrackingEnabled();
        isGoogleAnalyticsEnabled = config.isGoogleAnalyticsTrackingEnabled();
        isFirebaseAnalyticsEnabled = config.isFirebaseAnalyticsEnabled();
        isDebug = config.isDeveloperVersion();
    }

    public void reportStartSession(Context context) {
        //do nothing
    }

    public void reportUploadSession(Context context) {
        //do nothing
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String action, Map<String, String> args) {

    }

    // When Google Analytics is ready and the provider is not -1, sends a 'login' event whose
    // action is the provider name and whose label is the trigger. Next, if the configuration
    // enables Apptimize, it records the generic and provider-specific login goals. Finally it
    // sends the PushWoosh last-user tag.
    public void reportLogin(Context context, int provider, boolean isOldDradatroAccount, String trigger, boolean isForcedLogin) {
        if (prepareGoogleAnalyticsTracker(context)) {
            if (provider != -1) {
                String label = getLoginTypeName(provider);

                reportEvent(context, "login", label, trigger, null);
            }
        }

        boolean isApptimizeEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isApptimizeEnabled();
        if (isApptimizeEnabled) {
            ApptimizeUtil apptimizeUtil = ApptimizeUtil.getInstance();
            apptimizeUtil.track("login_registration_done");
            apptimizeUtil.track("existing_user_login_done");

            // Both Google login types map to the same goal; DOCOMO, SKIP and unknown codes record
            // only the two generic goals above.
            switch (provider) {
                case UserConstants.LOGIN_TYPE.FACEBOOK_LOGIN:
                    apptimizeUtil.track("existing_user_login_done_facebook");
                    break;
                case UserConstants.LOGIN_TYPE.GOOGLE_PLUS_LOGIN:
                case UserConstants.LOGIN_TYPE.GOOGLE_LOGIN:
                    apptimizeUtil.track("existing_user_login_done_google");
                    break;
                case UserConstants.LOGIN_TYPE.DRADATRO_LOGIN:
                    apptimizeUtil.track("existing_user_login_done_email");
                    break;
                default:
                    break;
            }
        }
        // Runs whatever the analytics flags and the provider value are.
        PushWooshUtil.sendLastUserSwitchTag();
    }

    // Maps a UserConstants.LOGIN_TYPE code to the short name used as the event action; any
    // unmatched code, including -1, gives 'none', so the result is never null.
    @NonNull
    public String getLoginTypeName(int provider) {
        String label;
        switch (provider) {
            case UserConstants.LOGIN_TYPE.DRADATRO_LOGIN:
                label = "dradatro";
                break;
            case UserConstants.LOGIN_TYPE.FACEBOOK_LOGIN:
                label = "facebook";
                break;
            case UserConstants.LOGIN_TYPE.GOOGLE_PLUS_LOGIN:
                label = "gplus";
                break;
            case UserConstants.LOGIN_TYPE.DOCOMO_LOGIN:
                label = "docomo";
                break;
            case UserConstants.LOGIN_TYPE.GOOGLE_LOGIN:
                label = "google";
                break;
            case UserConstants.LOGIN_TYPE.SKIP:
                label = "skip";
                break;
            default:
                label = "none";
                break;
        }
        return label;
    }

    // Each call sends a 'login' event labelled 'conflicting_user'. It also sends a one-off
    // 'error.conflicting_user' event whose value is the app start count, only while the persisted
    // loginTracked flag is still false.
    public void reportLoginConflict(Context context, int provider) {
        if (prepareGoogleAnalyticsTracker(context)) {
            String label = getLoginTypeName(provider);
            reportEvent(context, "login", label, "conflicting_user", null);
        }

        if (prepareGoogleAnalyticsTracker(context)) {
            if (provider != -1) {
                //just send an event if the first login tracking has not happened
                if (!Settings.getCommonSettings().loginTracked.get()) {
                    // The flag is set before the send, so the one-off event is not repeated even
                    // if the send throws.
                    Settings.getCommonSettings().loginTracked.set(true);

                    // The int start count is widened to a Long because reportEvent takes a
                    // nullable Long value; for example, 3 app starts give value 3.
                    Long appStarts = (long) Settings.getCommonSettings().appStartCount.get();
                    String label = getLoginTypeName(provider);

                    reportEvent(context, "login", label, "error.conflicting_user", appStarts);
                }
            }
        }
    }

    // Records the registration in AppSessionTracker when enabled, then Apptimize goals grouped by
    // days since first app start, then provider goals, then the PushWoosh tag. Unlike reportLogin,
    // nothing goes to Google Analytics or Firebase.
    public void reportRegistration(Context context, int provider, String trigger) {
        if (isAppSessionTrackingEnabled) AppSessionTracker.getInstance().trackRegistration();

        boolean isApptimizeEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isApptimizeEnabled();
        if (isApptimizeEnabled) {
            ApptimizeUtil apptimizeUtil = ApptimizeUtil.getInstance();
            // The groups add up: day 0 sends the two base goals, day 1 adds the _ex0 pair, and day
            // 2 or later adds both _ex0 and _ex1. A negative difference matches no branch, so no
            // day goals are sent, but the provider goals below still are.
            int diffInDays2FirstAppStart = CommonUtils.getDiffInDays2FirstAppStart();
            if (diffInDays2FirstAppStart == 0) {
                doStandardTracking(apptimizeUtil);
            } else if (diffInDays2FirstAppStart == 1) {
                doExcludeDay0Tracking(apptimizeUtil);
            } else if (diffInDays2FirstAppStart >= 2) {
                doExcludeDay1Tracking(apptimizeUtil);
            }

            switch (provider) {
                case UserConstants.LOGIN_TYPE.FACEBOOK_LOGIN:
                    apptimizeUtil.track("new_user_registration_done_facebook");
                    break;
                case UserConstants.LOGIN_TYPE.GOOGLE_PLUS_LOGIN:
                case UserConstants.LOGIN_TYPE.GOOGLE_LOGIN:
                    apptimizeUtil.track("new_user_registration_done_google");
                    break;
                case UserConstants.LOGIN_TYPE.DRADATRO_LOGIN:
                    apptimizeUtil.track("new_user_registration_done_email");
                    break;
                default:
                    break;
            }
        }
        PushWooshUtil.sendLastUserSwitchTag();
    }

    private void doStandardTracking(ApptimizeUtil apptimizeUtil) {
        apptimizeUtil.track("login_registration_done");
        apptimizeUtil.track("new_user_registration_done");
    }

    private void doExcludeDay0Tracking(ApptimizeUtil apptimizeUtil) {
        apptimizeUtil.track("login_registration_done");
        apptimizeUtil.track("new_user_registration_done");

        apptimizeUtil.track("login_registration_done_ex0");
        apptimizeUtil.track("new_user_registration_done_ex0");
    }

    // Sends all six goals, so an _exN goal only counts registrations made more than N days after
    // first start.
    private void doExcludeDay1Tracking(ApptimizeUtil apptimizeUtil) {
        apptimizeUtil.track("login_registration_done");
        apptimizeUtil.track("new_user_registration_done");

        apptimizeUtil.track("login_registration_done_ex0");
        apptimizeUtil.track("new_user_registration_done_ex0");

        apptimizeUtil.track("login_registration_done_ex1");
        apptimizeUtil.track("new_user_registration_done_ex1");
    }

    // The label is 'share.' plus kind; for example, kind 'photo' gives label 'share.photo' under
    // action 'facebook'.
    public void reportShareOnFacebookDone(Context context, String kind, boolean share) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "social_sharing", "facebook", "share." + kind, null);
        }
    }

    // Uses the label prefix 'share_explicit.' instead of the 'share.' used by the other share
    // reports.
    public void reportShareOnGPlusDone(Context context, String kind) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "social_sharing", "gplus", "share_explicit." + kind, null);
        }
    }

    public void reportShareOnTwitterDone(Context context, String kind, boolean share) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "social_sharing", "twitter", "share." + kind, null);
        }
    }

    public void reportShareViaMail(Context context, String kind) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "social_sharing", "mail", "share." + kind, null);
        }
    }

    /**
     * Checks if the app session tracking is enabled.
     *
     * @return <b>true</b> if app session tracking is enabled
     */
    public boolean isAppSessionTrackingEnabled() {
        return isAppSessionTrackingEnabled;
    }

    /**
     * Wraps the event tracking call in a try/catch block so that
     * exceptions thrown by the tracker are swallowed.
     *
     * @param action     action describes what event is done by the user
     * @param customData custom data extended for that event
     */
    protected void reportAppSessionEvent(Context context, String action, AppSessionData customData) {
        if (isAppSessionTrackingEnabled) {
            try {
                AppSessionTracker.getInstance().trackEvent(action, customData);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports an event with the basic custom data of the given context.
     *
     * @param action action describes what event is done by the user
     */
    protected void reportAppSessionEvent(Context context, String action) {
        // Builds the basic custom data from the context and then delegates; the enabled check
        // happens in the three-argument overload, so the data is built even when session tracking
        // is off.
        AppSessionData customData = AppSessionTracker.getBasicAdxCustomData(context);
        reportAppSessionEvent(context, action, customData);
    }

    /**
     * Wraps the usage interaction event tracking call in a try/catch block so that
     * exceptions thrown by the tracker are swallowed.
     *
     * @param action                 refers to the name of the interaction
     * @param interactionProgramName refers to the type of interaction
     */
    public void reportUsageInteractionEvent(String action, String interactionProgramName, AppSessionData customData) {
        if (isAppSessionTrackingEnabled) {
            try {
                AppSessionTracker.getInstance().trackUsageInteractionEvent(action, interactionProgramName, customData);
            } catch (Exception e) {
            }
        }
    }

    // Returns true only when Google Analytics is enabled, a context is given, and a tracker exists
    // or can be created. The first call builds the tracker with the staging id in developer builds
    // and the live id otherwise, sets its app name and sends an initial dimension hit. Later calls
    // push dimensions again only when the membership status has changed.
    protected boolean prepareGoogleAnalyticsTracker(Context context) {
        if (!isGoogleAnalyticsEnabled || context == null) {
            return false;
        }

        if (analyticsTracker == null) {
            String googleAnalyticsId = context.getString(isDebug ? R.string.flavor_google_analytics_id_staging : R.string.flavor_google_analytics_id_live);
            String googleAnalyticsAppName = getGoogleAnalyticsAppName(context);
            // Returning false here leaves the tracker null, so the next call tries again to create
            // it.
            if (googleAnalyticsId == null) {
                return false;
            }

            analyticsTracker = GoogleAnalytics.getInstance(context).newTracker(googleAnalyticsId);
            analyticsTracker.setAppName(googleAnalyticsAppName);

            setUserDimensionsGoogleAnalytics();
        } else {
            //should update user dimensions in case membership status changed
            if (!User.get().membershipStatus.get().equals(usermembershipStatus)) {
                setUserDimensionsGoogleAnalytics();
            }
        }

        return true;
    }

    // User properties are pushed only when the instance is first obtained; later calls just return
    // true without touching them.
    protected boolean prepareFirebaseAnalytics(Context context) {
        if (!isFirebaseAnalyticsEnabled || context == null) {
            return false;
        }

        if(firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            setUserDimensionsFirebase();
        }
        return true;
    }

    // Protected so a subclass can supply a different app name; the default reads the flavor string
    // resource.
    protected String getGoogleAnalyticsAppName(Context context) {
        return context.getString(R.string.flavor_google_analytics_app_name);
    }

    // Sets the &uid tracker field (null when logged out) and caches the membership status, then
    // sends an app-view hit carrying either the full set of dimensions or only status
    // 'logged_out'. Because the status is cached here, prepareGoogleAnalyticsTracker stops pushing
    // again once the value has been sent.
    private void setUserDimensionsGoogleAnalytics() {
        if (!isGoogleAnalyticsEnabled) return;

        User user = User.get();

        String uidt = null;
        if (user.isUserLoggedIn()) {
            uidt = user.uidt.get();
        }

        analyticsTracker.set("&uid", uidt);
        usermembershipStatus = user.membershipStatus.get();

        if (user.isUserLoggedIn()) {
            // loginDate is read as epoch milliseconds and formatted in the device's default time
            // zone; the US locale keeps the digits ASCII.
            Date loginDate = new Date(user.loginDate.get());
            HitBuilders.AppViewBuilder appViewBuilder = new HitBuilders.AppViewBuilder()
                    .setCustomDimension(DIMENSION_FIRST_LOGIN, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(loginDate))
                    .setCustomDimension(DIMENSION_AGE, String.valueOf(user.getAge()))
                    .setCustomDimension(DIMENSION_GENDER, user.gender.get())
                    .setCustomDimension(DIMENSION_STATUS, user.membershipStatus.get());

            // Leaves out the user-id dimension when a logged-in user has no uidt.
            if (uidt != null) {
                appViewBuilder.setCustomDimension(DIMENSION_USER_ID, uidt);
            }

            analyticsTracker.send(appViewBuilder.build());

        } else {
            analyticsTracker.send(new HitBuilders.AppViewBuilder()
                    .setCustomDimension(DIMENSION_STATUS, "logged_out").build());
        }
    }

    // Copies the Google Analytics dimensions into Firebase user properties, with the uidt set both
    // as the Firebase user id and as its own property. A logged-out user only gets status
    // 'logged_out'; this method does not clear an earlier id or earlier properties.
    private void setUserDimensionsFirebase() {
        if (!isFirebaseAnalyticsEnabled) return;

        User user = User.get();

        String uidt = null;
        if (user.isUserLoggedIn()) {
            uidt = user.uidt.get();
            firebaseAnalytics.setUserId(uidt);
        }

        if (user.isUserLoggedIn()) {
            Date loginDate = new Date(user.loginDate.get());
            firebaseAnalytics.setUserProperty(FIREBASE_USER_PROPERTY_FIRST_LOGIN, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(loginDate));
            firebaseAnalytics.setUserProperty(FIREBASE_USER_PROPERTY_AGE, String.valueOf(user.getAge()));
            firebaseAnalytics.setUserProperty(FIREBASE_USER_PROPERTY_GENDER, user.gender.get());
            firebaseAnalytics.setUserProperty(FIREBASE_USER_PROPERTY_STATUS, user.membershipStatus.get());

            if (uidt != null) {
                firebaseAnalytics.setUserProperty(FIREBASE_USER_ID, uidt);
            }
        } else {
            firebaseAnalytics.setUserProperty(FIREBASE_USER_PROPERTY_STATUS, "logged_out");
        }
    }

    // Sends one app-view hit with a single custom dimension. It does not call
    // prepareGoogleAnalyticsTracker, so it does nothing until some other report has created the
    // tracker.
    public void setDimension(int dimension, String value, Context context) {
        if (!isGoogleAnalyticsEnabled || context == null || analyticsTracker == null) return;
        analyticsTracker.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(dimension, value).build());
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    // Reads the configuration directly instead of the cached isAppSessionTrackingEnabled flag.
    public void reportPurchase(Context context, String currency, double price, String productSKU, String purchaseToken) {
        if (ApplicationStatus.getInstance().getProjectConfiguration().isAppSessionTrackingEnabled()) {
            AppSessionTracker.getInstance().trackPurchase(productSKU, currency, price);
        }
    }

    // AppSessionTracker gets every call, repeats included; everything else runs only when the name
    // differs from the last one. For example, reporting 'home' twice in a row tags PushWoosh and
    // sends analytics once.
    public void reportScreenView(Activity activity, String screenName) {
        if (isAppSessionTrackingEnabled()) {
            AppSessionTracker.getInstance().setCurrentScreen(screenName);
        }

        if (currentScreen == null || !currentScreen.equals(screenName)) {
            currentScreen = screenName;

            if (PushWooshUtil.isEnabled()) {
                PushWooshUtil.tagScreen(activity, screenName);
            }

            String message = "screen:" + screenName;
            logWithToast(activity, message);

            // Skipped only when both Google Analytics and Firebase are off.
            if (isGoogleAnalyticsEnabled || isFirebaseAnalyticsEnabled) {
                Logger.d(TAG, message);
                // The screen name set on the tracker also applies to later hits from the same
                // tracker, including event hits from reportEvent.
                if (prepareGoogleAnalyticsTracker(activity)) {
                    analyticsTracker.setScreenName(screenName);
                    analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
                }
                
                // Firebase receives a custom 'screen_view' event carrying a screen_name parameter.
                if (prepareFirebaseAnalytics(activity)) {
                    Bundle firebaseEventBundle = new Bundle();
                    firebaseEventBundle.putString("screen_name", screenName);
                    firebaseAnalytics.logEvent("screen_view", firebaseEventBundle);
                }
            }
        }
    }

    // An event object goes out as a PushWoosh event with the activity; otherwise its args are sent
    // as tags. Nothing happens while PushWooshUtil is disabled.
    public void reportPushWooshEvent(Activity activity, PushWooshTrackingEvent pushWooshTrackingEvent) {
        if (PushWooshUtil.isEnabled()) {
            if (pushWooshTrackingEvent.isEvent()) {
                PushWooshUtil.sendEvent(activity, pushWooshTrackingEvent.getAction(), pushWooshTrackingEvent.getArgs());
            } else {
                PushWooshUtil.sendTags(pushWooshTrackingEvent.getArgs());
            }
        }
    }

    // The origin is stored before the analytics check, so reportGoProPurchased can use it even
    // when Google Analytics is off.
    public void reportGoProClicked(Context context, String origin) {
        goProLabel = origin;
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "go_pro", "click", origin, null);
        }

    }

    public void reportGoProShowed(Context context, String origin) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "go_pro", "show", origin, null);
        }
    }

    // A null label falls back to the last click origin, which is itself null if this instance has
    // seen no click.
    public void reportGoProPurchased(Context context, String label) {
        if (label == null) {
            label = goProLabel;
        }
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "go_pro", "purchase", label, null);
        }

    }

    public void reportCrossPromoShow(Context context, String app) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "cross_promo", "show", app, null);
        }
    }

    // The action joins app and version with a dot; for example, app 'chess' and version '2' give
    // 'chess.2'. extra becomes the label.
    public void reportCrossPromoClick(Context context, String app, String version, String extra) {
        if (prepareGoogleAnalyticsTracker(context)) {
            String category = "cross_promo";
            String action = app + "." + version;
            String label = extra;

            reportEvent(context, category, action, label, null);
        }
    }

    // The message is built and may be toasted before the enabled check, so a toast can appear even
    // with both analytics services off. Google Analytics gets an event hit with category, action,
    // label and the optional value. Firebase gets an event named after the category, with label,
    // action and, when present, value in its bundle.
    public void reportEvent(Context context, String category, String action, String label, Long value) {
        String message = "event: category:" + category + "   action: " + action + "  label: " + label + " value:" + value;
        logWithToast(context, message);

        if (!isGoogleAnalyticsEnabled && !isFirebaseAnalyticsEnabled) return;

        Logger.d(TAG, message);

        if (prepareGoogleAnalyticsTracker(context)) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
            if (value != null) {
                eventBuilder.setValue(value);
            }

            analyticsTracker.send(eventBuilder.build());
        }

        if (prepareFirebaseAnalytics(context)) {
            Bundle eventBundle = new Bundle();
            if (value != null) {
                eventBundle.putLong("value", value);
            }
            eventBundle.putString("label", label);
            eventBundle.putString("action", action);

            firebaseAnalytics.logEvent(category, eventBundle);
        }
    }

    // Sends the category with an empty action and an empty label.
    public void reportTamperDetection(Context context) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, "tamper_detection", "", "", null);
        }
    }

    // Shows a toast only when the flag is on and the context is an Activity; runOnUiThread lets
    // callers on background threads use it. Any exception is logged instead of thrown.
    protected void logWithToast(final Context context, final String message) {
        if (!LOG_USING_TOAST) {
            return;
        }

        try {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception e){
            Logger.d(TAG, e.getMessage());
        }
    }
}
