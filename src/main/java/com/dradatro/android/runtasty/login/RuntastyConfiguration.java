/*
 * Project-wide settings object for the shared library. init stores the context and creates the
 * app-start configuration and the tracker. Their getters return those objects afterwards and
 * return null before init runs. Most feature flags are off, while the production environment, app
 * session tracking and one analytics service are on. Many other settings return null or 0, and the
 * notification, session and user callbacks do nothing. getAdjustEventToken maps three event names
 * to tokens.
 */
package com.dradatro.android.runtasty.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.AppStartConfiguration;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.notification.CommonNotificationManager;
import com.dradatro.android.common.ui.drawer.DrawerItem;
import com.dradatro.android.common.util.CommonConstants;
import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.tracking.RuntastyTracker;
import com.dradatro.android.tracking.CommonTracker;

import java.util.ArrayList;
import java.util.List;

public class RuntastyConfiguration extends ProjectConfiguration {

    private Context context;
    private RuntastyAppStartConfiguration appStartConfig;
    private RuntastyTracker trackingReporter;

    /**
     * Must run before getAppStartConfiguration or getTrackingReporter is used. Calling it again
     * replaces both objects with new instances.
     */
    @Override
    public void init(Context context) {
        this.context = context;

        appStartConfig = new RuntastyAppStartConfiguration();
        trackingReporter = new RuntastyTracker(context);
    }

    @Override
    public CommonNotificationManager getNotificationManager() {
        return null;
    }

    @Override
    public boolean isSessionRunning() {
        return false;
    }

    @Override
    public int getCustomizationId() {
        return 0;
    }

    @Override
    public Typeface getAppTypeface() {
        return null;
    }

    @Override
    public CommonConstants.DradatroAppType getDradatroAppType() {
        return null;
    }

    @Override
    public String getAppname(Context context) {
        // Uses the context passed in, not the stored field, so it also works before init.
        return context.getString(R.string.app_name);
    }

    @Override
    public Class<?> getMainActivityClass() {
        // Matches the main activity named by the app-start configuration.
        return NavigationActivity.class;
    }

    @Override
    public boolean isPro() {
        return false;
    }

    @Override
    public boolean isHockeyCrashReportingAvailable() {
        return false;
    }

    @Override
    public String getAppNotificationType() {
        return null;
    }

    @Override
    public String getVoiceFeedbackVersion(final String voiceName) {
        return null;
    }

    @Override
    public boolean useProductionEnvironment() {
        // True means the shared code talks to the production backend.
        return true;
    }

    @Override
    public boolean isDeveloperVersion() {
        return false;
    }

    @Override
    public String getLicensingKey() {
        return null;
    }

    @Override
    public ArrayList<DrawerItem> getDrawerItems() {
        return null;
    }

    @Override
    public List<DrawerItem> getInitialDrawerItems() {
        return null;
    }

    @Override
    public void notify(Context context, boolean setActivityAtTop, Class<?> cls) {

    }

    @Override
    public void cancelNotification(Context context) {

    }

    @Override
    public AppStartConfiguration getAppStartConfiguration() {
        return appStartConfig;
    }

    @Override
    public CommonTracker getTrackingReporter() {
        return trackingReporter;
    }

    @Override
    public String getGamificationAppBranch() {
        return null;
    }

    @Override
    public String getTargetAppBranch() {
        return null;
    }

    @Override
    public int getMaxValidGpsAccuracy() {
        return 0;
    }

    @Override
    public float getSpeedFilterForInvalidAcceleration() {
        return 0;
    }

    @Override
    public boolean isAppAvailableInStore() {
        return false;
    }

    @Override
    public boolean isAppTrackingSupported() {
        return false;
    }

    @Override
    public void notifySessionChanged(Context context) {

    }

    @Override
    public boolean isAppRedirectSupported() {
        return false;
    }

    @Override
    public String getProAppMarketUrl() {
        return null;
    }

    @Override
    public int getLauncherIconId() {
        return 0;
    }

    @Override
    public void userDataReceived(Activity activity) {

    }

    @Override
    public String getLeaderBoardApplicationName() {
        return null;
    }

    @Override
    public void setUserId(long userId) {

    }

    @Override
    public String getLocalTermsUrl() {
        return null;
    }

    @Override
    public void validateAndSetPromoFeatures(RedeemPromoCodeResponse redeemPromoCodeResponse) {

    }

    @Override
    public void setTermsAndConditionsAccepted(boolean accepted) {

    }

    /**
     * setTermsAndConditionsAccepted stores nothing, so this stays false whatever was passed to it.
     */
    @Override
    public boolean getTermsAndConditionsAccepted() {
        return false;
    }

    @Override
    public void openImportSessionsDialog(Activity activity) {

    }

    @Override
    public boolean isAppSessionTrackingEnabled() {
        return true;
    }

    @Override
    public String getAdMobId() {
        return null;
    }

    @Override
    public String getNewrelicApplicationToken() {
        return "YOUR_NEWRELIC_APPLICATION_TOKEN";
    }

    @Override
    public boolean isNewRelicAvailable() {
        return true;
    }

    @Override
    public String getAdjustToken() {
        return "YOUR_ADJUST_APP_TOKEN";
    }

    @Override
    public String getAdjustEventToken(final String eventIdentifier) {
        String token;
        // A String switch compares with equals, so matching is case-sensitive: "registration"
        // falls to the default and yields null. A null eventIdentifier throws NullPointerException
        // before any case is tested.
        switch (eventIdentifier) {
            case "Registration":
                token = "YOUR_ADJUST_REGISTRATION_EVENT_TOKEN";
                break;
            case "CoreActivity":
                token = "YOUR_ADJUST_CORE_ACTIVITY_EVENT_TOKEN";
                break;
            case "AppSession":
                token = "YOUR_ADJUST_APP_SESSION_EVENT_TOKEN";
                break;
            default:
                token = null;
        }
        return token;
    }
}
