/*
 * Exposes native app services to React Native JavaScript: opening screens in a new React activity,
 * inbox deep links, analytics, profile and premium screens, image cache removal, the Facebook
 * token, a visit counter and inbox notifications. Many methods forward to the ReactNativeManager
 * singleton. The methods that need the UI post a runnable to its current activity, and only when
 * the props provider, its app callbacks and the activity are all present. A Facebook token
 * tracker, started in initialize and stopped when the catalyst instance is destroyed, pushes token
 * changes to JS as app events. Private helpers at the end convert JS ReadableMaps into Bundles or
 * flat string maps.
 */
package com.dradatro.android.content.react.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.PixelUtil;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.content.react.ui.ReactActivity;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.ActivityProvider;
import app.core.AdRequest;
import app.core.AppEvent;
import app.core.AppUtils;
import app.core.AuthErrorRunnable;
import app.core.CacheKey;
import app.core.ConfigBuilder;
import app.core.ConfigHolder;
import app.core.DeepLinkConfigs;
import app.core.DeepLinkConfiguration;
import app.core.DeepLinkEngine;
import app.core.EventQueue;
import app.core.FriendManagementRunnable;
import app.core.ImageRemovalListener;
import app.core.InboxNotification;
import app.core.JsonConverter;
import app.core.Logger;
import app.core.NotificationBadgeHelper;
import app.core.NotificationsHelper;
import app.core.PremiumBenefitsRunnable;
import app.core.ReactNativeManager;
import app.core.SessionPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ContentModule extends ReactContextBaseJavaModule {

    private static final String CONST_TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT";
    private static final String CONST_INITIALLY_ONLINE = "INITIALLY_ONLINE";
    private static final String CONST_LOCALE = "LOCALE";
    /**
     * Used in two places: handleDeeplink builds deep links with it, and openScreen checks for it
     * to decide whether to finish the current activity.
     */
    public static final String INBOX_DEEPLINK_PREFIX = "notification-inbox";

    private static final String TAG = "ContentModule";
    /**
     * The key under which getFacebookAccessToken resolves the token for JS.
     */
    public static final String KEY_FB_ACCESS_TOKEN = "token";

    /**
     * SharedPreferences key of the counter that increaseNewsFeedVisits raises by one.
     */
    public static final String NEWS_FEED_VISITS = "newsFeedVisits";

    /**
     * Computed once in the constructor, so a later locale change is not reflected in the LOCALE
     * constant.
     */
    private String language;
    private AccessTokenTracker fbAccessTokenTracker;
    private final SharedPreferences prefs;

    @Nullable
    private ActivityProvider activityProvider;

    public ContentModule(ReactApplicationContext reactContext, @NonNull ActivityProvider activityProvider) {
        super(reactContext);
        // openScreen still checks this for null and for a missing activity before using it.
        this.activityProvider = activityProvider;
        this.language = getLanguage(reactContext);

        // the token tracker needs the Facebook SDK, which the app's Facebook wrapper sets up
        Facebook.get(reactContext);
        this.fbAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected final void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // A cleared token is sent as an empty string rather than skipped, so JS is told
                // about logouts too.
                String token = (currentAccessToken != null) ? currentAccessToken.getToken() : "";
                Bundle tokenBundle = AppEvent.buildTokenBundle(token);
                ReactNativeManager.getInstance().sendEvent(AppEvent.FacebookAccessTokenChanged.toString(), tokenBundle);
            }
        };

        // Content preferences that hold the news feed visit counter.
        this.prefs = AppUtils.getContentPreferences(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        super.initialize();

        // start tracking facebook access token changes
        if (!fbAccessTokenTracker.isTracking()) {
            // The isTracking guard makes a repeated initialize a no-op instead of starting the
            // tracker twice.
            fbAccessTokenTracker.startTracking();
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

        // stop tracking facebook access token changes
        if (fbAccessTokenTracker.isTracking()) {
            // The matching guard keeps stopTracking from running when tracking never started.
            fbAccessTokenTracker.stopTracking();
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Resolved from the theme each time the constants are built; see getToolbarHeightDp for
        // the px-to-dp conversion.
        constants.put(CONST_TOOLBAR_HEIGHT, getToolbarHeightDp());
        constants.put(CONST_LOCALE, language);
        return constants;
    }

    @ReactMethod
    public void openScreen(String targetScreenName, ReadableMap config) {
        // A null provider and a provider with no activity are handled alike: the error is logged
        // and no screen opens.
        if (activityProvider == null || activityProvider.getActivity() == null) {
            Log.e(TAG, "openScreen: invalid ActivityProvider!");
            return;
        }

        Activity activity = activityProvider.getActivity();

        Intent intent = new Intent(activity, ReactActivity.class);
        intent.putExtra("screenName", targetScreenName);
        // Only number, boolean, string and nested map values survive the conversion. Arrays and
        // nulls in config are dropped.
        intent.putExtra("navigationArgs", readableMapToBundle(config));

        if (config.hasKey("actualDeepLink")) {
            String actualDeepLink = config.getString("actualDeepLink");

            if (!TextUtils.isEmpty(actualDeepLink) && actualDeepLink.contains(INBOX_DEEPLINK_PREFIX)) {
                activity.finish();
            }
        }

        activity.startActivity(intent);
    }

    @ReactMethod
    public void onUserAuthError() {
        ReactNativeManager manager = ReactNativeManager.getInstance();
        // If any of the three checks fails, the call does nothing and JS gets no signal. The
        // runnable runs on the UI thread because JS calls arrive off it.
        if (manager.propsProvider != null && manager.propsProvider.getAppCallbacks() != null && manager.activity != null) {
            manager.activity.runOnUiThread(new AuthErrorRunnable(manager));
        }
    }

    @ReactMethod
    public void trackScreenView(String screenName) {
        EventBus.getDefault().post(new ReportScreenViewEvent(screenName));
    }

    @ReactMethod
    public void handleDeeplink(String uri) {
        // Takes the manager's current activity, not activityProvider, as the context for both
        // parsing and dispatch.
        Context context = ReactNativeManager.getInstance().activity;
        if (context == null) {
            Log.e(TAG, "handleDeeplink: no current activity");
            return;
        }
        DeepLinkConfiguration deepLinkConfiguration = DeepLinkConfigs.getDeepLinkConfiguration(context);
        String deepLink = context.getPackageName() + "://" + INBOX_DEEPLINK_PREFIX + uri;
        Logger.forTag(TAG).d("handleDeeplink " + deepLink);
        DeepLinkEngine.getInstance().handleUri(Uri.parse(deepLink), new String[0], context.getPackageName(), deepLinkConfiguration.getSchemes(), deepLinkConfiguration.getLoginChecker());
        // Events queued for the app are dispatched on the same activity right after the URI is
        // handled.
        EventQueue.getInstance().dispatch(context);
    }

    @ReactMethod
    public void trackEvent(ReadableMap params) {
        // Missing keys fall back: category becomes "event", action becomes "unknown", and label
        // and value become null.
        String category = safeGetString(params, "category", "event");
        String action = safeGetString(params, "action", "unknown");
        String label = safeGetString(params, "label");
        // JS numbers arrive as doubles and are truncated toward zero, so 3.9 is sent as 3.
        Long value = safeGetLong(params, "value");
        ReactNativeManager.getInstance().hostListener.sendEvent(category, action, label, value);
    }

    @ReactMethod
    public void trackUsageInteraction(ReadableMap params) {
        // name and type are read with no fallback. value is flattened to strings by safeGetMap and
        // becomes an empty map when it is absent or not a map.
        ReactNativeManager.getInstance().hostListener.trackInteraction(params.getString("name"),
                params.getString("type"), safeGetMap(params, "value"));
    }

    @ReactMethod
    public void showFriendManagement() {
        ReactNativeManager manager = ReactNativeManager.getInstance();
        if (manager.propsProvider != null && manager.propsProvider.getAppCallbacks() != null && manager.activity != null) {
            manager.activity.runOnUiThread(new FriendManagementRunnable(manager));
        }
    }

    @ReactMethod
    public void showNativeProfile() {
        // Same call as showChangeAvatar; the two differ only in the flag passed.
        ReactNativeManager.getInstance().showProfileScreen(false);
    }

    @ReactMethod
    public void showChangeAvatar() {
        ReactNativeManager.getInstance().showProfileScreen(true);
    }

    @ReactMethod
    public void removeImageFromCache(String url, Promise promise) {
        // The config holder is built on each call, and its caches and key generator are used
        // below.
        ConfigHolder configHolder = ConfigBuilder.getInstance().build();
        Uri currentUri = Uri.parse(url);
        ImageRemovalListener removalListener = new ImageRemovalListener(configHolder, currentUri);
        // The listener is registered on both the memory and disk image caches before any entry is
        // removed.
        configHolder.memoryCache.addListener(removalListener);
        configHolder.diskCache.addListener(removalListener);

        final AdRequest request = AdRequest.fromUri(currentUri);
        // The key is derived from a request built from the same URI, so this one key is removed
        // from both request caches.
        final CacheKey cacheKey = configHolder.keyGenerator.generateKey(request);
        configHolder.memoryRequestCache.remove(cacheKey);
        configHolder.diskRequestCache.remove(cacheKey);
        // Resolves with null as soon as both remove calls return.
        promise.resolve(null);
    }

    @ReactMethod
    public void onAppReady() {
        ReactNativeManager.getInstance().onReactApplicationReady(true);
    }

    @ReactMethod
    public void showPremiumBenefits(String benefitTitle, String benefitText, String trackingString){
        ReactNativeManager manager = ReactNativeManager.getInstance();
        if (manager.propsProvider != null && manager.propsProvider.getAppCallbacks() != null && manager.activity != null) {
            manager.activity.runOnUiThread(new PremiumBenefitsRunnable(manager, benefitTitle, benefitText, trackingString));
        }
    }

    @ReactMethod
    public void getFacebookAccessToken(final Promise promise) {
        ReactApplicationContext reactApplicationContext = getReactApplicationContext();
        WritableMap map = Arguments.createMap();

        // When no one is logged in, the promise resolves with an empty map, and JS must handle the
        // missing token key.
        if (SessionPreferences.getInstance().isLoggedIn()) {
            String token = Facebook.get(getReactApplicationContext()).getToken();
            map.putString(KEY_FB_ACCESS_TOKEN, token);
        }

        promise.resolve(map);
    }

    @ReactMethod
    public void increaseNewsFeedVisits() {
        SharedPreferences.Editor localEditor = prefs.edit();
        // An absent counter reads as 0, so the first call stores 1. apply updates the in-memory
        // value at once and writes to disk in the background.
        localEditor.putInt(NEWS_FEED_VISITS, (prefs.getInt(NEWS_FEED_VISITS, 0) + 1));
        localEditor.apply();
    }

    @ReactMethod
    public void fetchNotifications() {
        // The lambda runs when the notification response is available and turns it into a JS event
        // plus a badge update.
        NotificationsHelper
            .fetchNotifications(getReactApplicationContext(),
        notificationResponse -> {
            // map notifications to a writable array
            List<InboxNotification> notifications = notificationResponse.notifications;
            // Each notification becomes one map, in the order of the response list.
            WritableArray writableArray = Arguments.createArray();
            for (InboxNotification notification : notifications) {

                WritableNativeMap notificationMap = new WritableNativeMap();
                notificationMap.putString("id", notification.id);
                notificationMap.putString("sid", notification.sid);
                notificationMap.putString("title", notification.title);
                notificationMap.putString("body", notification.body);
                // expirationTime is sent as an int and receivedAt as a double.
                notificationMap.putInt("expirationTime", notification.expirationTime);
                notificationMap.putDouble("receivedAt", notification.receivedAt);
                // also dump rootParams
                JSONObject rootParams = notification.rootParams;
                // The notification's JSON rootParams are passed to JS as a nested map.
                notificationMap.putMap("rootParams", JsonConverter.jsonToWritableMap(rootParams));

                writableArray.pushMap(notificationMap);
            }

            // publish notifications via AppEvent
            ReactNativeManager.getInstance().sendEvent(AppEvent.NotificationInboxMessagesChanged.toString(), writableArray);

            // handle app badge
            boolean hasUnreadNotifications = notificationResponse.badgeCount > 0;
            // Only whether any notification is unread is passed on. A badgeCount of 3 and a
            // badgeCount of 1 both give true, and 0 gives false.
            NotificationBadgeHelper.resetGlobalBadgeCount(getReactApplicationContext(), hasUnreadNotifications);

            return null;
        });
    }

    /**
     * Recurses into nested maps, so JS {a: {b: 1}} becomes a Bundle holding a Bundle under "a".
     * Every number is stored as a double, so 5 arrives as 5.0. Arrays and nulls reach the default
     * branch and are dropped.
     */
    private Bundle readableMapToBundle(ReadableMap readableMap) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while(iterator.hasNextKey()) {
            String key = iterator.nextKey();
            Logger.forTag("readableMapToBundle key: %s").d(key);
            ReadableType type = readableMap.getType(key);
            switch(type) {
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, readableMapToBundle(readableMap.getMap(key)));
                    break;
                default:
                    break;
            }
        }
        return bundle;
    }

    /**
     * Only the first element's type is checked, and every later element is read as that type.
     * Numbers go through getInt into a long array. Map elements become an Object array of Bundles
     * stored as serializable. A first element of any other type puts nothing under the key.
     */
    private void putArrayIntoBundle(Bundle bundle, String key, ReadableArray array) {
        if(array.size() == 0){
            // not really known type of array
            bundle.putIntArray(key, new int[]{});
            return;
        }

        ReadableType firstElementType = array.getType(0);

        if(firstElementType == ReadableType.Boolean){
            boolean[] boolArray = new boolean[array.size()];
            for(int i = 0; i < array.size(); i++){
                boolArray[i] = array.getBoolean(i);
            }
            bundle.putBooleanArray(key, boolArray);
        }
        else if(firstElementType == ReadableType.Number){
            long[] longArray = new long[array.size()];
            for(int i = 0; i < array.size(); i++){
                longArray[i] = array.getInt(i);
            }
            bundle.putLongArray(key, longArray);
        }
        else if(firstElementType == ReadableType.String){
            String[] strArray = new String[array.size()];
            for(int i = 0; i < array.size(); i++){
                strArray[i] = array.getString(i);
            }
            bundle.putStringArray(key, strArray);
        }
        else if(firstElementType == ReadableType.Map){
            Object[] bundles = new Object[array.size()];
            for(int i=0; i < array.size(); i++){
                bundles[i] = readableMapToBundle(array.getMap(i));
            }
            bundle.putSerializable(key, bundles);
        }
    }

    /**
     * Reads actionBarSize in pixels, with 0 if the theme lacks it, and converts it to dp. At
     * density 3.0, 168 px gives 56 dp.
     */
    private int getToolbarHeightDp() {
        TypedArray styledAttributes = getReactApplicationContext().getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize });
        int toolbarHeightPx = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray is recycled once the value has been read.
        styledAttributes.recycle();
        return (int) PixelUtil.toDIPFromPixel(toolbarHeightPx);
    }

    /**
     * Returns a lowercase language code. For a zh_TW locale the uppercase string "ZH_TW" contains
     * "ZH_TW", so the result is "zh-Hant". For zh_HK no match is found and the result is "zh". For
     * en_US the result is "en".
     */
    private String getLanguage(ReactContext reactContext) {
        // convert language to lowercase
        Locale locale = reactContext.getResources().getConfiguration().locale;
        String locLanguage = locale.getLanguage().toLowerCase();
        // traditional Chinese locales get the "-Hant" suffix
        String localeString = locale.toString().toUpperCase();
        if (localeString.contains(Locale.TRADITIONAL_CHINESE.toString().toUpperCase()))
            locLanguage = locLanguage + "-Hant";
        return locLanguage;
    }

    /*
    --------------- SAFE GET METHODS
     */

    private static Long safeGetLong(@NonNull ReadableMap params, @NonNull String key) {
        // Returns null when the key is absent.
        return safeGetLong(params, key, null);
    }

    private static Long safeGetLong(ReadableMap params, @NonNull String key, @Nullable Long fallbackValue) {
        if (params.hasKey(key)) {
            // Read as a double and cast, which truncates toward zero: 12.9 becomes 12 and -1.5
            // becomes -1.
            double value = params.getDouble(key);
            return (long) value;
        }
        return fallbackValue;
    }

    private static String safeGetString(@NonNull ReadableMap params, @NonNull String key) {
        // Returns null when the key is absent.
        return safeGetString(params, key, null);
    }

    /**
     * The fallback is returned only when the key is missing. A key that is present always takes
     * its value from getString.
     */
    private static String safeGetString(@NonNull ReadableMap params, @NonNull String key, @Nullable String fallbackString) {
        String result = fallbackString;
        if(params.hasKey(key)) {
            result = params.getString(key);
        }
        return result;
    }

    /**
     * Never returns null. A missing key, or a value that is not a map, gives an empty map. Numbers
     * pass through String.valueOf of a double, so 3 becomes "3.0". Booleans become "true" or
     * "false". Nested maps, arrays and nulls are skipped.
     */
    private static HashMap<String, String> safeGetMap(@NonNull ReadableMap params, @NonNull String key) {
        HashMap<String, String> flatHashMap = new HashMap<String, String>();
        if(params.hasKey(key) && params.getType(key) == ReadableType.Map) {
            ReadableMap mapParams = params.getMap(key);
            ReadableMapKeySetIterator iterator = mapParams.keySetIterator();
            while(iterator.hasNextKey()) {
                String subMapKey = iterator.nextKey();
                ReadableType type = mapParams.getType(subMapKey);
                switch(type) {
                    case Number:
                        flatHashMap.put(subMapKey, String.valueOf(mapParams.getDouble(subMapKey)));
                        break;
                    case Boolean:
                        flatHashMap.put(subMapKey, String.valueOf(mapParams.getBoolean(subMapKey)));
                        break;
                    case String:
                        flatHashMap.put(subMapKey, mapParams.getString(subMapKey));
                        break;
                    case Map:
                    case Array:
                        // TODO should composite values be flatted or ignored? Currently only ignored
                        Logger.forTag(TAG).v("safeGetMap: Found " + type.toString() + ", Ignoring.");
                        break;
                    default:
                        break;
                }
            }
        }
        return flatHashMap;
    }
}
