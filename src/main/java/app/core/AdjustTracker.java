/*
 * Feeds app-session, core-activity, trial and purchase events to the Adjust SDK and decides when a
 * new app session counts as started. Activity lifecycle callbacks keep two counters (created and
 * started activities) plus the pause state. trackScreen reads that state when a main screen is
 * shown and may send an AppSession event, and trackCoreActivity sends at most one CoreActivity per
 * session. Every event passes through trackEvent, which turns a TrackingData built by
 * createTrackingData into callback parameters. The context field must be assigned before tracking:
 * some methods return early without it, while onStop and trackScreen read it unchecked.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.util.DeviceUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class AdjustTracker implements ActivityLifecycleListener {
    /**
     * Shared tracker used by trackInAppPurchase and trackTrialStarted, which create it lazily, so
     * their events update its state rather than the caller's.
     */
    public static AdjustTracker instance;
    public Context context;
    /**
     * Started but not yet stopped activities; zero or less after onStop means no activity is
     * visible.
     */
    private int activityCount;
    private boolean activityRunning;
    private boolean appPaused = false;
    private boolean appSessionActive;
    private String currentScreen;
    private boolean coreActivityTracked;
    /**
     * Created but not yet destroyed activities; when this reaches zero while paused, onDestroy
     * clears the session state.
     */
    private int createdActivityCount;
    boolean loggedOut;
    /**
     * Last seen orientation; onStop compares against it so that a stop caused by rotation is not
     * taken as the app leaving the foreground.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean pendingSessionStart;
    /**
     * Time of the last pause while a session was active, or -1 when there is none; trackScreen
     * measures the five-minute session gap from it.
     */
    private long pausedAtMillis = -1;
    /**
     * -1 until known, otherwise 1 or 0; trackEvent seeds it, copies it into events and resets it
     * from isPro.
     */
    private int payingState = -1;
    private boolean sessionStarted;
    /**
     * User id the last AppSession was sent for; trackScreen starts a new session when the stored
     * id differs.
     */
    private String sessionUserId;
    /**
     * When set, the next main-screen visit starts no session and clears the flag.
     */
    private boolean skipNextSession = false;

    /**
     * Hook that trackEvent calls after the built-in parameters and revenue are added and before
     * the validity check, so it can add to or change anything on the event.
     */
    public interface EventConfigurator {
        void configure(AdjustEvent adjustEvent);
    }

    /**
     * Starts from the stored user id and login state, so the first trackScreen call can detect a
     * changed user or a fresh login.
     */
    public AdjustTracker() {
        SessionPreferences sessionPreferences = SessionPreferences.getInstance();
        this.sessionUserId = String.valueOf(sessionPreferences.userId.get());
        this.loggedOut = !sessionPreferences.isLoggedIn();
    }

    /**
     * Builds a new TrackingData from stored user attributes and device facts; purchase fields,
     * value, currency and isPayingUser are left for callers to fill.
     */
    public static TrackingData createTrackingData(Context context) {
        SessionPreferences appSettings = SessionPreferences.getInstance();
        TrackingData trackingData = new TrackingData();
        trackingData.platform = 1;
        String uid = String.valueOf(appSettings.userId.get());
        // An empty id is sent as null rather than as an empty string.
        if (uid.equals("")) {
            uid = null;
        }
        trackingData.uid = uid;
        Calendar calendar = Calendar.getInstance();
        // Uses the raw offset, which in java.util.TimeZone excludes daylight saving time.
        int rawOffset = calendar.getTimeZone().getRawOffset();
        String offsetFormat = "%s%02d:00";
        // Negative hours already carry their minus sign, so the width grows to three to keep two
        // digits: +3600000 ms gives +01:00, and -18000000 ms gives -5, printed as -05:00.
        if (rawOffset < 0) {
            offsetFormat = "%s%03d:00";
        }
        String offsetSign = rawOffset < 0 ? "" : "+";
        Object[] formatArgs = new Object[2];
        formatArgs[0] = offsetSign;
        formatArgs[1] = Long.valueOf(TimeUnit.HOURS.convert((long) rawOffset, TimeUnit.MILLISECONDS));
        trackingData.timezoneOffset = String.format(offsetFormat, formatArgs);
        String versionName = AppVersion.get(context).name;
        // Drops everything from the first '@' onward: a name like 1.2.3@build becomes 1.2.3, and a
        // name without '@' is kept whole.
        trackingData.appVersion = versionName.substring(0, versionName.indexOf('@') == -1 ? versionName.length() : versionName.indexOf('@'));
        trackingData.isPro = ProjectConfiguration.getInstance().isPro();
        trackingData.deviceName = Build.MODEL;
        // The first match wins: emulator model 9, connected smartwatch 4, tablet 2, device with a
        // phone radio 1, anything else 0; so an emulator that also counts as a tablet still gets
        // 9.
        trackingData.deviceClass = (Build.MODEL.contains("sdk") || Build.MODEL.contains("Emulator")) ? 9 : UserAttributes2.smartwatchConnectedAttribute.get().booleanValue() ? 4 : DeviceUtil.isTablet(context) ? 2 : ((TelephonyManager) context.getSystemService("phone")).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ? 1 : 0;
        trackingData.userCampaign = UserAttributes2.campaignAttribute.get();
        trackingData.userSource = UserAttributes2.userSourceAttribute.get();
        trackingData.userMedium = UserAttributes2.mediaSourceAttribute.get();
        trackingData.userContent = UserAttributes2.contentAttribute.get();
        trackingData.userTerm = UserAttributes2.termAttribute.get();
        trackingData.userAttTimestamp = UserAttributes2.attributionTimestampAttribute.get();
        trackingData.purchaseReference = UserAttributes2.premiumTriggerAttribute.get();
        trackingData.experiment = UserAttributes2.enrolledExperimentsAttribute.get();
        return trackingData;
    }

    @Override
    public final void onCreate(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            // Raised here and lowered in onDestroy.
            this.createdActivityCount++;
        }
    }

    @Override
    public final void onStart(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            // Paired with the decrement in onStop; the running balance decides whether the app
            // counts as paused.
            this.activityCount++;
            StringBuilder sb = new StringBuilder("App started, activityCount: ");
            sb.append(this.activityCount);
            Logger.forTag("AdjustTracker").d(sb.toString());
        }
    }

    @Override
    public final void onResume(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            // Forwards to the SDK's own session handling, separate from the AppSession logic in
            // this class.
            Adjust.onResume();
        }
    }

    @Override
    public final void onPause(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            Adjust.onPause();
        }
    }

    @Override
    public final void onStop(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            this.activityCount--;
            int currentOrientation = this.context.getResources().getConfiguration().orientation;
            StringBuilder sb = new StringBuilder("Orientation: ");
            sb.append(String.valueOf(currentOrientation));
            Logger.forTag("AdjustTracker").d(sb.toString());
            // A changed orientation means the stop came from a rotation, so the pause state is
            // left alone and only the stored orientation is updated.
            if (this.orientation == currentOrientation) {
                if (this.activityCount <= 0) {
                    // The pause time is kept only while a session is active; otherwise it stays -1
                    // and trackScreen skips the five-minute check.
                    if (this.appSessionActive) {
                        this.pausedAtMillis = System.currentTimeMillis();
                    }
                    this.appPaused = true;
                    StringBuilder sb2 = new StringBuilder("App paused, activityCount: ");
                    sb2.append(this.activityCount);
                    Logger.forTag("AdjustTracker").d(sb2.toString());
                } else {
                    // Another activity is still visible, so this stop is a switch between screens,
                    // not a pause.
                    this.appPaused = false;
                    StringBuilder sb3 = new StringBuilder("App not paused, activityCount: ");
                    sb3.append(this.activityCount);
                    Logger.forTag("AdjustTracker").d(sb3.toString());
                }
            } else {
                Logger.forTag("AdjustTracker").d("App not paused: Orientation changed");
                this.orientation = currentOrientation;
            }
        }
    }

    @Override
    public final void onDestroy(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            this.createdActivityCount--;
            // Clears the session only when the app was paused and the last created activity is
            // gone, so the next main screen is handled like a fresh launch.
            if (this.appPaused && this.createdActivityCount <= 0) {
                // Logged at error level when started activities are still counted at this point.
                if (this.activityCount > 0) {
                    StringBuilder sb = new StringBuilder("App killed, activitycount: ");
                    sb.append(this.activityCount);
                    Logger.forTag("AdjustTracker").e(sb.toString());
                } else {
                    Logger.forTag("AdjustTracker").d("App killed");
                }
                this.pausedAtMillis = -1;
                this.appSessionActive = false;
                this.sessionStarted = false;
                this.activityRunning = false;
                this.skipNextSession = false;
                this.currentScreen = "";
                this.appPaused = false;
            }
        }
    }

    /**
     * Sends one named event with parameters taken from trackingData and updates the session and
     * paying state along the way. These state changes happen even when no Adjust token is
     * configured for the name, in which case nothing is sent.
     */
    public final void trackEvent(String eventName, TrackingData trackingData, @Nullable EventConfigurator eventConfigurator) {
        String exceptionTag;
        String tag = "AdjustTracker";
        if (trackingData == null) {
            Logger.forTag(tag).d("no custom data field");
        }
        String coreActivityEvent = "CoreActivity";
        String appSessionEvent = "AppSession";
        // The first event with data seeds payingState from isPayingUser (null leaves it -1), and
        // later events get isPayingUser overwritten from payingState. Because payingState is reset
        // from isPro at the end, each event reports the previous event's isPro: a first call with
        // isPro true and no isPayingUser sends no php, and the second call sends php true.
        if (trackingData != null && this.payingState == -1) {
            this.payingState = trackingData.isPayingUser != null ? trackingData.isPayingUser.booleanValue() ? 1 : 0 : -1;
        } else if (trackingData != null) {
            trackingData.isPayingUser = Boolean.valueOf(this.payingState == 1);
        }
        // Only one CoreActivity per session: repeats return here before logging or sending; a new
        // session started by trackScreen or trackCoreActivity resets the flag.
        if (coreActivityEvent.equals(eventName) && this.coreActivityTracked) {
            return;
        }
        if (coreActivityEvent.equals(eventName) && !this.coreActivityTracked) {
            this.coreActivityTracked = true;
        }
        // An AppSession event marks the session active, drops any stored pause time and records
        // the user id that trackScreen compares against.
        if (appSessionEvent.equals(eventName)) {
            this.pausedAtMillis = -1;
            this.appSessionActive = true;
            this.sessionUserId = String.valueOf(SessionPreferences.getInstance().userId.get());
        }
        StringBuilder sb = new StringBuilder("Tracked ");
        sb.append(eventName);
        Logger.forTag(tag).d(sb.toString());
        // A name with no configured token sends nothing, but the state changes above have already
        // been applied.
        String adjustEventToken = ProjectConfiguration.getInstance().getAdjustEventToken(eventName);
        if (adjustEventToken != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
            if (trackingData != null) {
                exceptionTag = tag;
                adjustEvent.addCallbackParameter("cv", trackingData.clientVersion);
                // The user id is left out while the user is logged out.
                if (!this.loggedOut) {
                    adjustEvent.addCallbackParameter("uidt", trackingData.uid);
                }
                adjustEvent.addCallbackParameter("tzo", trackingData.timezoneOffset);
                adjustEvent.addCallbackParameter("appv", trackingData.appVersion);
                adjustEvent.addCallbackParameter("chp", String.valueOf(trackingData.isPro));
                if (trackingData.isPayingUser != null) {
                    adjustEvent.addCallbackParameter("php", String.valueOf(trackingData.isPayingUser));
                }
                adjustEvent.addCallbackParameter("dna", trackingData.deviceName);
                adjustEvent.addCallbackParameter("dcid", String.valueOf(trackingData.deviceClass));
                // Purchase-only parameters; ptr is added only for purchase types containing gold,
                // and sid only when a subscription id was given.
                if ("InAppPurchase".equals(eventName)) {
                    adjustEvent.addCallbackParameter("iap", trackingData.inAppPurchaseType);
                    if (trackingData.inAppPurchaseType.contains("gold")) {
                        adjustEvent.addCallbackParameter("ptr", trackingData.purchaseReference);
                    }
                    if (trackingData.subscriptionId != null) {
                        adjustEvent.addCallbackParameter("sid", trackingData.subscriptionId.toString());
                    }
                }
                adjustEvent.addCallbackParameter("ucam", trackingData.userCampaign);
                adjustEvent.addCallbackParameter("usrc", trackingData.userSource);
                adjustEvent.addCallbackParameter("umed", trackingData.userMedium);
                adjustEvent.addCallbackParameter("ucon", trackingData.userContent);
                adjustEvent.addCallbackParameter("uter", trackingData.userTerm);
                adjustEvent.addCallbackParameter("uatt_ts", trackingData.userAttTimestamp);
                adjustEvent.addCallbackParameter("exp", trackingData.experiment);
            } else {
                exceptionTag = tag;
            }
            // Revenue is read from trackingData, which trackInAppPurchase always supplies for this
            // event.
            if ("InAppPurchase".equals(eventName)) {
                adjustEvent.setRevenue(trackingData.value, trackingData.currency);
            }
            if (eventConfigurator != null) {
                eventConfigurator.configure(adjustEvent);
            }
            // Invalid events are dropped without a log entry, and an exception from the SDK is
            // caught and logged so that it does not reach the caller.
            if (adjustEvent.isValid()) {
                try {
                    Adjust.trackEvent(adjustEvent);
                } catch (Exception e) {
                    StringBuilder sb2 = new StringBuilder("Adjust-Tracking exception ");
                    sb2.append(e.getMessage());
                    Logger.forTag(exceptionTag).e(sb2.toString());
                }
            }
        }
        // Runs for every event with data that gets this far; later events copy this value into
        // isPayingUser.
        if (trackingData != null) {
            this.payingState = trackingData.isPro ? 1 : 0;
        }
    }

    /**
     * Builds purchase data and sends it through the shared instance; context must be set on this
     * object, otherwise only an error is logged.
     */
    public final void trackInAppPurchase(String purchaseType, String currency, double value, @Nullable String subscriptionId) {
        if (this.context == null) {
            Logger.forTag("AdjustTracker").e("AdjustTracker not initialized");
            return;
        }
        TrackingData trackingData = createTrackingData(this.context);
        trackingData.inAppPurchaseType = purchaseType;
        trackingData.currency = currency;
        trackingData.value = value;
        trackingData.subscriptionId = subscriptionId;
        if (instance == null) {
            instance = new AdjustTracker();
        }
        instance.trackEvent("InAppPurchase", trackingData, null);
    }

    /**
     * Sends TrialStarted through the shared instance and has the same context precondition as
     * trackInAppPurchase.
     */
    public final void trackTrialStarted() {
        String tag = "AdjustTracker";
        if (this.context == null) {
            Logger.forTag(tag).e("AdjustTracker not initialized");
            return;
        }
        TrackingData trackingData = createTrackingData(this.context);
        if (instance == null) {
            instance = new AdjustTracker();
        }
        instance.trackEvent("TrialStarted", trackingData, null);
    }

    /**
     * Sends any AppSession that trackScreen deferred, then at most one CoreActivity per session.
     */
    public final void trackCoreActivity() {
        String tag = "AdjustTracker";
        if (this.context == null) {
            Logger.forTag(tag).e("AdjustTracker not initialized");
            return;
        }
        // Clears the flag that makes trackScreen hold back a session with the log line "Activity
        // running".
        this.activityRunning = false;
        // trackScreen sets pendingSessionStart when the app returns from a pause with a session
        // already started. The new AppSession is sent here, before the CoreActivity, and the flag
        // reset lets that CoreActivity count for the new session.
        if (this.pendingSessionStart) {
            trackEvent("AppSession", createTrackingData(this.context), null);
            this.pendingSessionStart = false;
            this.appSessionActive = true;
            this.coreActivityTracked = false;
        }
        if (this.coreActivityTracked) {
            Logger.forTag(tag).d("No CoreActivity tracked: Session has already a CoreActivity");
            return;
        }
        // minimum activity duration check is disabled, this is never true
        if (0L < -1L && -1L != -1L) {
            Logger.forTag(tag).d("No CoreActivity tracked: Activity too short");
            return;
        }
        trackEvent("CoreActivity", createTrackingData(this.context), null);
        // Also set inside trackEvent; setting it here makes later calls in this session stop at
        // the check above.
        this.coreActivityTracked = true;
    }

    /**
     * Marks the session inactive. With loggedOut true, events carry no user id until the next
     * main-screen visit starts a session and clears the flag.
     */
    public final void setUserLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
        this.appSessionActive = false;
        StringBuilder sb = new StringBuilder("User logged out: ");
        sb.append(String.valueOf(loggedOut));
        Logger.forTag("AdjustTracker").d(sb.toString());
    }

    /**
     * Decides on each screen change whether an AppSession is sent. Only the main and activity_tab
     * screens can start one; the checks run in order and the first matching case decides.
     */
    public final void trackScreen(String screenName) {
        String tag = "AdjustTracker";
        this.currentScreen = screenName;
        StringBuilder sb = new StringBuilder("Current screen: ");
        sb.append(String.valueOf(screenName));
        Logger.forTag(tag).d(sb.toString());
        String userId = String.valueOf(SessionPreferences.getInstance().userId.get());
        boolean startSession = false;
        if ("main".equals(this.currentScreen) || "activity_tab".equals(this.currentScreen)) {
            // A pending skip is used up by one main-screen visit, and no session is started.
            if (this.skipNextSession) {
                this.skipNextSession = false;
            } else if (this.loggedOut) {
                startSession = true;
                this.loggedOut = false;
                this.appPaused = false;
            } else if (!this.sessionUserId.equals(userId)) {
                startSession = true;
            } else if (!this.sessionStarted) {
                if (this.appPaused) {
                    long pausedAt = this.pausedAtMillis;
                    // A pause shorter than five minutes continues the old session: paused at
                    // 10:00:00 and back at 10:03:00 sends nothing, while back at 10:06:00 starts a
                    // session if no more than one activity is started. A pause time of -1 skips
                    // this check.
                    if (pausedAt != -1 && pausedAt + TimeUnit.MINUTES.toMillis(5) > System.currentTimeMillis()) {
                        this.appSessionActive = true;
                        Logger.forTag(tag).d("No Session tracked: 5 minutes not passed");
                    } else if (this.activityCount > 1) {
                        Logger.forTag(tag).d("No Session tracked: multiple screens open");
                    } else {
                        startSession = true;
                        this.appSessionActive = false;
                        this.appPaused = false;
                    }
                } else if (this.appSessionActive) {
                    Logger.forTag(tag).d("No Session tracked: AppSession active");
                } else {
                    startSession = true;
                }
            } else if (this.activityRunning) {
                Logger.forTag(tag).d("No Session tracked: Activity running");
            } else if (this.appPaused) {
                this.pendingSessionStart = true;
                this.appPaused = false;
                Logger.forTag(tag).d("No Session tracked: Next CoreActivity will track new Session");
            } else if (this.appSessionActive) {
                Logger.forTag(tag).d("No Session tracked: AppSession active");
            }
        } else {
            // Reaching the register screen clears any pending skip.
            if ("register".equals(this.currentScreen)) {
                this.skipNextSession = false;
            }
            StringBuilder sb2 = new StringBuilder("No Session tracked: Not on mainscreen: ");
            sb2.append(this.currentScreen);
            Logger.forTag(tag).d(sb2.toString());
        }
        // A new session also reopens the once-per-session CoreActivity slot.
        if (startSession) {
            trackEvent("AppSession", createTrackingData(this.context), null);
            this.coreActivityTracked = false;
        }
    }
}
