package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.util.DeviceUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Derives app sessions from Activity lifecycle callbacks and sends events to the Adjust SDK;
 * lifecycle callbacks do nothing unless app session tracking is enabled.
 */
public final class AdjustTracker implements ActivityLifecycleListener {
    public static AdjustTracker instance;
    /**
     * Must be set before the track methods that read it; they log and return while it is null.
     */
    public Context context;
    private int activityCount;
    private boolean activityRunning;
    private boolean appPaused = false;
    private boolean appSessionActive;
    private String currentScreen;
    private boolean coreActivityTracked;
    private int createdActivityCount;
    boolean loggedOut;
    /**
     * Compared with Configuration.orientation, where 1 is portrait.
     */
    private int orientation = 1;
    private boolean pendingSessionStart;
    /**
     * -1 means no pause time is recorded.
     */
    private long pausedAtMillis = -1;
    /**
     * -1 unknown, 0 not paying, 1 paying.
     */
    private int payingState = -1;
    private boolean sessionStarted;
    private String sessionUserId;
    private boolean skipNextSession = false;

    public interface EventConfigurator {
        void configure(AdjustEvent adjustEvent);
    }

    /**
     * Seeded from the stored user so that the first trackScreen does not see a user change.
     */
    public AdjustTracker() {
        SessionPreferences instance2 = SessionPreferences.getInstance();
        this.sessionUserId = String.valueOf(instance2.userId.get());
        this.loggedOut = !instance2.isLoggedIn();
    }

    public static TrackingData createTrackingData(Context context2) {
        SessionPreferences appSettings = SessionPreferences.getInstance();
        TrackingData trackingData = new TrackingData();
        trackingData.platform = 1;
        String str = String.valueOf(appSettings.userId.get());
        // uid is null rather than empty when no user id is stored.
        if (str.equals("")) {
            str = null;
        }
        trackingData.uid = str;
        Calendar calendar = Calendar.getInstance();
        // Whole hours of the raw offset, without daylight saving: +3600000 ms gives "+01:00",
        // -18000000 gives "-05:00"; 5.5 h (19800000) truncates to "+05:00".
        int rawOffset = calendar.getTimeZone().getRawOffset();
        String str2 = "%s%02d:00";
        if (rawOffset < 0) {
            str2 = "%s%03d:00";
        }
        String str3 = rawOffset < 0 ? "" : "+";
        Object[] objArr = new Object[2];
        objArr[0] = str3;
        objArr[1] = Long.valueOf(TimeUnit.HOURS.convert((long) rawOffset, TimeUnit.MILLISECONDS));
        trackingData.timezoneOffset = String.format(str2, objArr);
        String str4 = AppVersion.get(context2).name;
        // Cuts at the first '@', e.g. "5.2.1@abc" gives "5.2.1"; without '@' the whole name is
        // kept.
        trackingData.appVersion = str4.substring(0, str4.indexOf('@') == -1 ? str4.length() : str4.indexOf('@'));
        trackingData.isPro = ProjectConfiguration.getInstance().isPro();
        trackingData.deviceName = Build.MODEL;
        // First match wins: emulator 9, smartwatch connected 4, tablet 2, device with a phone
        // radio 1, otherwise 0.
        trackingData.deviceClass = (Build.MODEL.contains("sdk") || Build.MODEL.contains("Emulator")) ? 9 : UserAttributes2.smartwatchConnectedAttribute.get().booleanValue() ? 4 : DeviceUtil.isTablet(context2) ? 2 : ((TelephonyManager) context2.getSystemService("phone")).getPhoneType() != 0 ? 1 : 0;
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
            // Raised here and lowered in onStart.
            this.createdActivityCount++;
        }
    }

    @Override
    public final void onStop(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            this.activityCount++;
            StringBuilder sb = new StringBuilder("App started, activityCount: ");
            sb.append(this.activityCount);
            Logger.forTag("AdjustTracker").d(sb.toString());
        }
    }

    @Override
    public final void onResume(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            // Forwarded so the SDK sees the same resume and pause as the app.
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
    public final void onDestroy(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            this.activityCount--;
            // Read from the stored context's current configuration.
            int i = this.context.getResources().getConfiguration().orientation;
            StringBuilder sb = new StringBuilder("Orientation: ");
            sb.append(String.valueOf(i));
            Logger.forTag("AdjustTracker").d(sb.toString());
            // An orientation change counts as recreation, not leaving the app: the new value is
            // stored and no pause is recorded.
            if (this.orientation == i) {
                if (this.activityCount <= 0) {
                    if (this.appSessionActive) {
                        // Pause time is recorded only during an active session, so the 5-minute
                        // window in trackScreen applies only then.
                        this.pausedAtMillis = System.currentTimeMillis();
                    }
                    this.appPaused = true;
                    StringBuilder sb2 = new StringBuilder("App paused, activityCount: ");
                    sb2.append(this.activityCount);
                    Logger.forTag("AdjustTracker").d(sb2.toString());
                } else {
                    this.appPaused = false;
                    StringBuilder sb3 = new StringBuilder("App not paused, activityCount: ");
                    sb3.append(this.activityCount);
                    Logger.forTag("AdjustTracker").d(sb3.toString());
                }
            } else {
                Logger.forTag("AdjustTracker").d("App not paused: Orientation changed");
                this.orientation = i;
            }
        }
    }

    @Override
    public final void onStart(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            this.createdActivityCount--;
            // With a pause pending and no created activities outstanding, all session state is
            // reset as for a fresh start.
            if (this.appPaused && this.createdActivityCount <= 0) {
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

    public final void trackEvent(String str, TrackingData trackingData, @Nullable EventConfigurator eventConfigurator) {
        String str2;
        String str3 = "AdjustTracker";
        if (trackingData == null) {
            Logger.forTag(str3).d("no custom data field");
        }
        String str4 = "gold";
        String str5 = "CoreActivity";
        String str6 = "AppSession";
        if (trackingData != null && this.payingState == -1) {
            this.payingState = trackingData.isPayingUser != null ? trackingData.isPayingUser.booleanValue() ? 1 : 0 : -1;
        } else if (trackingData != null) {
            // Once known, the stored paying state replaces whatever the caller set.
            trackingData.isPayingUser = Boolean.valueOf(this.payingState == 1);
        }
        // CoreActivity is sent at most once until a new AppSession clears coreActivityTracked.
        if (str5.equals(str) && this.coreActivityTracked) {
            return;
        }
        if (str5.equals(str) && !this.coreActivityTracked) {
            this.coreActivityTracked = true;
        }
        // An AppSession clears the pause time, marks the session active and records the user who
        // started it.
        if (str6.equals(str)) {
            this.pausedAtMillis = -1;
            this.appSessionActive = true;
            this.sessionUserId = String.valueOf(SessionPreferences.getInstance().userId.get());
        }
        StringBuilder sb = new StringBuilder("Tracked ");
        sb.append(str);
        Logger.forTag(str3).d(sb.toString());
        // Without a token for this event name nothing is sent, but the state changes above still
        // apply.
        String adjustEventToken = ProjectConfiguration.getInstance().getAdjustEventToken(str);
        if (adjustEventToken != null) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustEventToken);
            String str7 = "exp";
            String str8 = "uatt_ts";
            String str9 = "uter";
            String str10 = "ucon";
            String str11 = "umed";
            String str12 = "usrc";
            String str13 = "ucam";
            String str14 = "dcid";
            String str15 = "dna";
            String str16 = "php";
            if (trackingData != null) {
                str2 = str3;
                adjustEvent.addCallbackParameter("cv", trackingData.clientVersion);
                // The user id is left out while logged out.
                if (!this.loggedOut) {
                    adjustEvent.addCallbackParameter("uidt", trackingData.uid);
                }
                adjustEvent.addCallbackParameter("tzo", trackingData.timezoneOffset);
                adjustEvent.addCallbackParameter("appv", trackingData.appVersion);
                adjustEvent.addCallbackParameter("chp", String.valueOf(trackingData.isPro));
                if (trackingData.isPayingUser != null) {
                    adjustEvent.addCallbackParameter(str16, String.valueOf(trackingData.isPayingUser));
                }
                adjustEvent.addCallbackParameter(str15, trackingData.deviceName);
                adjustEvent.addCallbackParameter(str14, String.valueOf(trackingData.deviceClass));
                if ("InAppPurchase".equals(str)) {
                    adjustEvent.addCallbackParameter("iap", trackingData.inAppPurchaseType);
                    // inAppPurchaseType must be non-null for InAppPurchase events; the reference
                    // is sent only for types containing "gold".
                    if (trackingData.inAppPurchaseType.contains(str4)) {
                        adjustEvent.addCallbackParameter("ptr", trackingData.purchaseReference);
                    }
                    if (trackingData.subscriptionId != null) {
                        adjustEvent.addCallbackParameter("sid", trackingData.subscriptionId.toString());
                    }
                }
                adjustEvent.addCallbackParameter(str13, trackingData.userCampaign);
                adjustEvent.addCallbackParameter(str12, trackingData.userSource);
                adjustEvent.addCallbackParameter(str11, trackingData.userMedium);
                adjustEvent.addCallbackParameter(str10, trackingData.userContent);
                adjustEvent.addCallbackParameter(str9, trackingData.userTerm);
                adjustEvent.addCallbackParameter(str8, trackingData.userAttTimestamp);
                adjustEvent.addCallbackParameter(str7, trackingData.experiment);
            } else {
                str2 = str3;
            }
            if ("InAppPurchase".equals(str)) {
                adjustEvent.setRevenue(trackingData.value, trackingData.currency);
            }
            // Runs last, so it can add to or change anything set above.
            if (eventConfigurator != null) {
                eventConfigurator.configure(adjustEvent);
            }
            // Only valid events are sent; exceptions from the SDK are logged and dropped.
            if (adjustEvent.isValid()) {
                try {
                    Adjust.trackEvent(adjustEvent);
                } catch (Exception e) {
                    StringBuilder sb2 = new StringBuilder("Adjust-Tracking exception ");
                    sb2.append(e.getMessage());
                    Logger.forTag(str2).e(sb2.toString());
                }
            }
        }
        if (trackingData != null) {
            // The next event reports this event's isPro as the paying flag.
            this.payingState = trackingData.isPro ? 1 : 0;
        }
    }

    public final void trackInAppPurchase(String str, String str2, double d, @Nullable String str3) {
        if (this.context == null) {
            Logger.forTag("AdjustTracker").e("AdjustTracker not initialized");
            return;
        }
        TrackingData createTrackingData = createTrackingData(this.context);
        createTrackingData.inAppPurchaseType = str;
        createTrackingData.currency = str2;
        createTrackingData.value = d;
        createTrackingData.subscriptionId = str3;
        if (instance == null) {
            instance = new AdjustTracker();
        }
        // Sent through the static instance, created on demand, not through this object.
        instance.trackEvent("InAppPurchase", createTrackingData, null);
    }

    public final void trackTrialStarted() {
        String str = "AdjustTracker";
        if (this.context == null) {
            Logger.forTag(str).e("AdjustTracker not initialized");
            return;
        }
        TrackingData createTrackingData = createTrackingData(this.context);
        if (instance == null) {
            instance = new AdjustTracker();
        }
        instance.trackEvent("TrialStarted", createTrackingData, null);
    }

    public final void trackCoreActivity() {
        String str = "AdjustTracker";
        if (this.context == null) {
            Logger.forTag(str).e("AdjustTracker not initialized");
            return;
        }
        this.activityRunning = false;
        String str2 = "AppSession";
        // A session deferred by trackScreen is sent first, so this CoreActivity belongs to the new
        // session.
        if (this.pendingSessionStart) {
            trackEvent(str2, createTrackingData(this.context), null);
            this.pendingSessionStart = false;
            this.appSessionActive = true;
            this.coreActivityTracked = false;
        }
        if (this.coreActivityTracked) {
            Logger.forTag(str).d("No CoreActivity tracked: Session has already a CoreActivity");
            return;
        }
        // minimum activity duration check is disabled, this is never true
        if (0L < -1L && -1L != -1L) {
            Logger.forTag(str).d("No CoreActivity tracked: Activity too short");
            return;
        }
        trackEvent("CoreActivity", createTrackingData(this.context), null);
        this.coreActivityTracked = true;
    }

    public final void setUserLoggedOut(boolean z) {
        this.loggedOut = z;
        // Ends the active session; while loggedOut is true the next main screen starts a new one.
        this.appSessionActive = false;
        StringBuilder sb = new StringBuilder("User logged out: ");
        sb.append(String.valueOf(z));
        Logger.forTag("AdjustTracker").d(sb.toString());
    }

    /**
     * A session can only start on "main" or "activity_tab"; the checks below run in priority order
     * and the first match decides.
     */
    public final void trackScreen(String str) {
        String str2 = "AdjustTracker";
        this.currentScreen = str;
        StringBuilder sb = new StringBuilder("Current screen: ");
        sb.append(String.valueOf(str));
        Logger.forTag(str2).d(sb.toString());
        String str3 = String.valueOf(SessionPreferences.getInstance().userId.get());
        boolean z = false;
        if ("main".equals(this.currentScreen) || "activity_tab".equals(this.currentScreen)) {
            // Skips exactly one main-screen visit.
            if (this.skipNextSession) {
                this.skipNextSession = false;
            } else if (this.loggedOut) {
                z = true;
                this.loggedOut = false;
                this.appPaused = false;
            } else if (!this.sessionUserId.equals(str3)) {
                z = true;
            } else if (!this.sessionStarted) {
                if (this.appPaused) {
                    long j = this.pausedAtMillis;
                    // Paused at t: back at t+4 min resumes the same session; at t+6 min a new one
                    // starts unless more than one activity is counted.
                    if (j != -1 && j + TimeUnit.MINUTES.toMillis(5) > System.currentTimeMillis()) {
                        this.appSessionActive = true;
                        Logger.forTag(str2).d("No Session tracked: 5 minutes not passed");
                    } else if (this.activityCount > 1) {
                        Logger.forTag(str2).d("No Session tracked: multiple screens open");
                    } else {
                        z = true;
                        this.appSessionActive = false;
                        this.appPaused = false;
                    }
                } else if (this.appSessionActive) {
                    Logger.forTag(str2).d("No Session tracked: AppSession active");
                } else {
                    z = true;
                }
            } else if (this.activityRunning) {
                Logger.forTag(str2).d("No Session tracked: Activity running");
            } else if (this.appPaused) {
                // Defers the session start to the next trackCoreActivity.
                this.pendingSessionStart = true;
                this.appPaused = false;
                Logger.forTag(str2).d("No Session tracked: Next CoreActivity will track new Session");
            } else if (this.appSessionActive) {
                Logger.forTag(str2).d("No Session tracked: AppSession active");
            }
        } else {
            if ("register".equals(this.currentScreen)) {
                // Leaving for the register screen cancels a pending skip.
                this.skipNextSession = false;
            }
            StringBuilder sb2 = new StringBuilder("No Session tracked: Not on mainscreen: ");
            sb2.append(this.currentScreen);
            Logger.forTag(str2).d(sb2.toString());
        }
        if (z) {
            trackEvent("AppSession", createTrackingData(this.context), null);
            // A new session allows one more CoreActivity.
            this.coreActivityTracked = false;
        }
    }
}
