/*
 * Defines the per-app configuration that the shared Android code asks for flavor-specific values.
 * Subclasses supply the abstract settings, such as ad, tracking, licensing and activity classes,
 * while the base class gives defaults that mostly return false, null or empty values. The one
 * instance comes from the base application object through getInstance, cast to whatever subclass
 * type the caller expects. Lifecycle handlers for the app and for each activity are built here and
 * passed to the lifecycle helper through the provider from getLifecycleProvider.
 * handleUsersMeResponse takes the server's user response and sends gold status, promotion, product
 * settings and notifications on to their helpers and the message whiteboard.
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.newrelic.agent.android.FeatureFlag;
import com.dradatro.android.common.notification.CommonNotificationManager;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sso.SsoLifecycleHandler;
import com.dradatro.android.common.ui.drawer.DrawerItem;
import com.dradatro.android.common.ui.events.UpdateUiEvent;
import com.dradatro.android.common.util.CommonConstants;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.util.behaviour.BaseActivityInterceptor;
import com.dradatro.android.common.util.permission.PermissionHelper;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.lifecycle.AppLifecycleHelper;
import com.dradatro.android.lifecycle.LifecycleHandler;
import com.dradatro.android.tracking.CommonTracker;
import com.dradatro.android.tracking.TrackingLifecycleHandler;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class ProjectConfiguration
{
    public static final int CUSTOMIZATION_RED_BULL = 1;
    /**
     * Value a subclass can return from getCustomizationId when no customization applies.
     */
    public static final int NO_CUSTOMIZATION = -1;
    /**
     * Null until setCustomBaseUrlProduction stores a value; useCustomEnviroment reports whether it
     * is non-null.
     */
    private String customBaseUrlProduction = null;
    /**
     * Null until setCustomizationToken is called; getCustomizationToken is final, so subclasses
     * read it through this field only.
     */
    private String customizationToken;
    /**
     * Starts true and is the value isValidLicense returns.
     */
    private boolean isValidLicense = true;

    /**
     * Because of erasure the cast really happens at the caller's assignment, so asking for the
     * wrong subclass type fails there with a ClassCastException rather than inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ProjectConfiguration> T getInstance()
    {
        return (T) DradatroBaseApplication.getInstance().getProjectConfiguration();
    }

    public boolean allowAppStartCloseEvents()
    {
        return false;
    }

    public abstract void cancelNotification(Context context);

    public boolean checkAndValidateSpecialPromo(String promoCode)
    {
        return false;
    }

    /**
     * Clears cookies only when the process-wide default handler is a java.net.CookieManager; with
     * no default handler (null fails instanceof) or any other handler type, nothing is removed.
     */
    public void clearCookies()
    {
        CookieHandler cookieHandler = CookieHandler.getDefault();

        if (cookieHandler instanceof CookieManager)
        {
            ((CookieManager) cookieHandler).getCookieStore().removeAll();
        }
    }

    public BaseActivityInterceptor getActivityInterceptor()
    {
        return new BaseActivityInterceptor();
    }

    /**
     * Builds a new list on every call, the interceptor first and then the SSO handler; the
     * activity argument is not used by this default, so overrides can call super and append their
     * own handlers.
     */
    public List<LifecycleHandler> getActivityLifecycleHandlers(Activity activity)
    {
        List<LifecycleHandler> handlers = new ArrayList<>();
        handlers.add(getActivityInterceptor());
        handlers.add(new SsoLifecycleHandler());
        return handlers;
    }

    public abstract String getAdMobId();

    public String getAdjustEventToken(String event)
    {
        return null;
    }

    public String getAdjustToken()
    {
        return "";
    }

    public String getAdjustAppPreInstalledToken()
    {
        return null;
    }

    public String[] getAllGoldSkus()
    {
        return new String[0];
    }

    public int getApptimizeUpdateMetadataTimeoutMs()
    {
        return 0;
    }

    /**
     * Reached through the provider's createAppLifecycleHandlers; the session tracker is a shared
     * singleton, while the tracking handler is created fresh on each call.
     */
    public List<LifecycleHandler> getAppLifecycleHandlers()
    {
        List<LifecycleHandler> handlers = new ArrayList<>();
        handlers.add(AppSessionTracker.getInstance());
        handlers.add(new TrackingLifecycleHandler());
        return handlers;
    }

    public abstract String getAppNotificationType();

    public abstract AppStartConfiguration getAppStartConfiguration();

    public String getClientSecret()
    {
        return ApplicationStatus.getInstance().getAppSecret();
    }

    public String getCrmDefaultPreviousAppVersion()
    {
        return null;
    }

    public abstract Typeface getAppTypeface();

    public abstract String getAppname(Context context);

    public String getCustomBaseUrlProduction()
    {
        return customBaseUrlProduction;
    }

    public abstract int getCustomizationId();

    public final String getCustomizationToken()
    {
        return this.customizationToken;
    }

    public Class getDeepLinkingActivityClass()
    {
        return null;
    }

    /**
     * By default only interaction tracing is switched off; a new mutable list is returned each
     * time, so callers may add further flags without affecting later calls.
     */
    public List<FeatureFlag> getDisabledNewRelicFeatureFlags()
    {
        ArrayList<FeatureFlag> disabledFeatureFlags = new ArrayList<>();
        disabledFeatureFlags.add(FeatureFlag.InteractionTracing);
        return disabledFeatureFlags;
    }

    public abstract ArrayList<DrawerItem> getDrawerItems();

    /**
     * Reads the webservice URL from the common settings on every call instead of caching it, so a
     * changed setting shows up immediately; getExpertSettingHubs does the same for the hubs URL.
     */
    public String getExpertSettingGf()
    {
        return Settings.getCommonSettings().webserviceUrl.get();
    }

    public String getExpertSettingHubs()
    {
        return Settings.getCommonSettings().hubsUrl.get();
    }

    public abstract String getGamificationAppBranch();

    /**
     * The id comes from the flavor's string resources, so each build flavor supplies its own value
     * without overriding this final method.
     */
    public final String getGlobalApplicationId(Context context)
    {
        return context.getString(R.string.flavor_global_app_id);
    }

    public String getGoldSkuMonthly()
    {
        return null;
    }

    public String getGoldSkuYearly()
    {
        return null;
    }

    public abstract List<DrawerItem> getInitialDrawerItems();

    public abstract int getLauncherIconId();

    public abstract String getLeaderBoardApplicationName();

    public abstract String getLicensingKey();

    public String getLoginClientId()
    {
        return ApplicationStatus.getInstance().getLoginClientId();
    }

    /**
     * The anonymous provider defers to getActivityLifecycleHandlers and getAppLifecycleHandlers
     * each time it is asked, so a subclass overriding those two methods changes the handlers
     * without overriding this one.
     */
    public AppLifecycleHelper.LifecycleProvider getLifecycleProvider()
    {
        return new AppLifecycleHelper.LifecycleProvider()
        {

            @Override
            public List<LifecycleHandler> createActivityLifecycleHandlers(Activity activity)
            {
                return getActivityLifecycleHandlers(activity);
            }

            @Override
            public List<LifecycleHandler> createAppLifecycleHandlers()
            {
                return getAppLifecycleHandlers();
            }
        };
    }

    /**
     * This default fetches nothing and at once reports an empty URL to the listener, ignoring the
     * given link and title, so a caller waiting on the callback still continues.
     */
    public void getLinkShareUrl(SharingService.FetchLinkShareUrlListener fetchLinkShareUrlListener, String linkShareUrl, String shareTitle)
    {
        fetchLinkShareUrlListener.onUrlFetched("");
    }

    public abstract String getLocalTermsUrl();

    @Deprecated
    public abstract Class<?> getMainActivityClass();

    public abstract int getMaxValidGpsAccuracy();

    public abstract String getNewrelicApplicationToken();

    public abstract CommonNotificationManager getNotificationManager();

    public PermissionHelper getPermissionHelper()
    {
        return PermissionHelper.getInstance();
    }

    public abstract String getProAppMarketUrl();

    public Set<String> getPushWooshWhiteListedScreenNames()
    {
        return null;
    }

    public abstract CommonConstants.DradatroAppType getDradatroAppType();

    public Class<?> getSettingsActivityClass()
    {
        return null;
    }

    public abstract float getSpeedFilterForInvalidAcceleration();

    public abstract String getTargetAppBranch();

    public abstract boolean getTermsAndConditionsAccepted();

    public abstract CommonTracker getTrackingReporter();

    public String getTwitterAuthConsumerKey()
    {
        return "YOUR_TWITTER_CONSUMER_KEY";
    }

    public String getTwitterAuthSecret()
    {
        return "YOUR_TWITTER_CONSUMER_SECRET";
    }

    public abstract String getVoiceFeedbackVersion(String language);

    /**
     * Expects a non-null response. Steps run in this order: gold status, then the promotion
     * (features enabled and its welcome title and message posted), then product settings, then
     * each notification. A null promotion or a null notification list is simply skipped.
     */
    public void handleUsersMeResponse(MeResponse response)
    {
        GoldUtils.handleUsersMeResponse(response, DradatroBaseApplication.getInstance());
        RedeemPromoCodeResponse promotion = response.getPromotion();

        if (promotion != null)
        {
            validateAndSetPromoFeatures(promotion);
            MessageWhiteBoard.getInstance().putMessage(promotion.getWelcomeTitle(), promotion.getWelcomeMessage());
        }

        // Called on every response with whatever getProducts returns, without a null check, so
        // overrides of validateAndSetProductFeatures receive that value as is.
        validateAndSetProductFeatures(response.getProducts());
        List<Notification> notifications = response.getNotifications();

        if (notifications != null)
        {
            for (Notification notification : notifications)
            {
                // Comparing from the literal keeps a null notification type from throwing; such a
                // notification goes to the else branch like any non-HTML type.
                if ("text/html".equals(notification.getNotificationType()))
                {
                    // HTML notifications post only a title and the processed page URL; image, text
                    // and action link are ignored for them.
                    String notificationHtml = CommonUtils.processMobileUrl(DradatroBaseApplication.getInstance(), notification.getNotificationUrl());
                    MessageWhiteBoard.getInstance().putHtmlMessage(notification.getNotificationTitle(), notificationHtml);
                }
                else
                {
                    // downloadDrawable runs once per non-HTML notification, on the calling thread,
                    // before that notification's message is posted.
                    Drawable image = CommonUtils.downloadDrawable(notification.getNotificationImageUrl());
                    MessageWhiteBoard messageWhiteBoard = MessageWhiteBoard.getInstance();
                    Context instance = DradatroBaseApplication.getInstance();
                    String notificationTitle = notification.getNotificationTitle();
                    String notificationText = notification.getNotificationText();
                    String actionLinkName = notification.getActionLinkName();
                    String actionLink = notification.getActionLink();
                    messageWhiteBoard.putMessage(instance, notificationTitle, notificationText, actionLinkName, actionLink, image);
                }
            }
        }
    }

    public abstract void init(Context context);

    public abstract boolean isAppAvailableInStore();

    public boolean isAdjustAcquisitionSourceTrackingEnabled()
    {
        return false;
    }

    public abstract boolean isAppRedirectSupported();

    public boolean isAppSessionTrackingEnabled()
    {
        return false;
    }

    public abstract boolean isAppTrackingSupported();

    public boolean isApptimizeEnabled()
    {
        return false;
    }

    public boolean isApptimizeNeededOnStartup()
    {
        return false;
    }

    public boolean isCrossSellingAllowed()
    {
        return true;
    }

    public boolean isCrmEnabled()
    {
        return false;
    }

    public abstract boolean isDeveloperVersion();

    public boolean isDocomoSupported(Context context)
    {
        return false;
    }

    public boolean isFirebaseAnalyticsEnabled()
    {
        return false;
    }

    public boolean isGoogleAnalyticsTrackingEnabled()
    {
        return false;
    }

    public abstract boolean isHockeyCrashReportingAvailable();

    /**
     * Reporting is on only when the subclass says it is available and the remote setting also
     * enables it; the remote value is read on every call, and isNewRelicEnabled follows the same
     * rule.
     */
    public final boolean isHockeyCrashReportingEnabled()
    {
        return isHockeyCrashReportingAvailable() && Settings.getRemoteSettings().enableHockeyCrashReporting.get();
    }

    public boolean isJawboneEnabled()
    {
        return false;
    }

    public boolean isLaterRegistrationAllowed(Context context)
    {
        return true;
    }

    public boolean isLocalNotificationsEnabled()
    {
        return true;
    }

    public abstract boolean isNewRelicAvailable();

    public final boolean isNewRelicEnabled()
    {
        return isNewRelicAvailable() && Settings.getRemoteSettings().enableNewRelic.get();
    }

    public boolean isOnboardingEnabled()
    {
        return true;
    }

    public abstract boolean isPro();

    public boolean isPushWooshEnabled()
    {
        return false;
    }

    public boolean isScreenshotMode()
    {
        return false;
    }

    public abstract boolean isSessionRunning();

    public boolean isTamperDetectionEnabled()
    {
        return false;
    }

    public abstract void setTermsAndConditionsAccepted(boolean accepted);

    public boolean isValidLicense()
    {
        return this.isValidLicense;
    }

    public abstract void notify(Context context, boolean enabled, Class<?> activityClass);

    public abstract void notifySessionChanged(Context context);

    /**
     * Resets the gold status; an override that skips super leaves that status in place after
     * logout.
     */
    public void onUserLoggedOut(Context context)
    {
        GoldUtils.resetGoldStatus(context);
    }

    public abstract void openImportSessionsDialog(Activity activity);

    public void restoreSyncTimestamps()
    {
    }

    public void restoreUserIdAndLoginType()
    {
    }

    public void setCustomBaseUrlProduction(String customBaseUrlProduction)
    {
        this.customBaseUrlProduction = customBaseUrlProduction;
    }

    public void setCustomizationToken(String newCustomizationToken)
    {
        this.customizationToken = newCustomizationToken;
    }

    public abstract void setUserId(long userId);

    /**
     * The login class is looked up through ApplicationStatus's configuration rather than this
     * instance; NEW_TASK together with CLEAR_TASK ends every activity in the existing task, so the
     * login screen starts with an empty back stack.
     */
    public void startLoginActivity(Activity activity)
    {
        Class<?> loginActivityClass = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration().getLoginActivityClassName();
        Intent intent = new Intent(activity, loginActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Posts a sticky event, so a subscriber that registers later still receives the most recent
     * UpdateUiEvent; the context argument is unused here.
     */
    public void updateUi(Context context)
    {
        EventBus.getDefault().postSticky(new UpdateUiEvent());
    }

    /**
     * True as soon as any non-null production URL is stored; calling setCustomBaseUrlProduction
     * with null turns it back off.
     */
    public boolean useCustomEnviroment()
    {
        return this.customBaseUrlProduction != null;
    }

    public boolean useDefaultPremiumYearlyPrice()
    {
        return true;
    }

    public abstract boolean useProductionEnvironment();

    /**
     * Webservice endpoint of a staging build; null means the default staging endpoint.
     */
    public String getCustomStagingGlassfishEndpoint()
    {
        return null;
    }

    /**
     * Hubs endpoint of a staging build; null means the default staging endpoint.
     */
    public String getCustomStagingHubsEndpoint()
    {
        return null;
    }

    public abstract void userDataReceived(Activity activity);

    public void validateAndSetProductFeatures(ProductSettings productSettings)
    {
    }

    public abstract void validateAndSetPromoFeatures(RedeemPromoCodeResponse redeemPromoCodeResponse);
}
