/*
 * Gathers the app's local settings as public SettingObservable fields. Each field is built from a
 * value type, one of the string key constants declared above it, and a default. The class has no
 * methods and no logic beyond these declarations, so every default is fixed when an instance is
 * constructed. Settings.getCommonSettings() hands out one shared instance, and callers work with
 * its fields directly.
 */
package com.dradatro.android.common.settings;

import com.dradatro.android.common.util.binding.SettingObservable;

public class CommonSettings {


    // Keys
    public static final String KEY_VERSION_CODE = "VersionCode";
    /**
     * The key strings follow no single naming style: some are upper camel case, some lower camel
     * case, and one repeats its constant name in capitals. Copy a string exactly whenever the same
     * setting is named elsewhere.
     */
    public static final String KEY_IS_UPGRADE = "IsUpgrade";
    public static final String KEY_FORCE_FB_LOGIN = "ForceFbLogin";
    public static final String KEY_AUTO_SHARE_FACEBOOK = "AutoShareFacebook";
    public static final String KEY_AUTO_SHARE_TWITTER = "AutoShareTwitter";
    public static final String KEY_LAST_SEEN_WHATS_NEW_VERSION = "LastSeenWhatsNewVersion";
    public static final String KEY_PLAYLIST_ID = "PlaylistId";
    public static final String KEY_PLAYLIST_NAME = "PlaylistName";
    public static final String KEY_PLAYLIST_ARTWORK_URI = "PlaylistArtworkUri";
    /**
     * The constant name and its string differ here. The loginTracked field below is the one bound
     * to this string.
     */
    public static final String KEY_LOGIN = "LoginTracked";
    public static final String KEY_IS_APP_IN_FOREGROUND = "isAppInForeground";
    /**
     * The termsAndConditionsAccepted field is bound to this key, even though the string speaks of
     * the page being displayed.
     */
    public static final String KEY_TERMS_AND_CONDITIONS_PAGE_DISPLAYED = "TermsAndConditionsPageDisplayed";
    public static final String KEY_APP_RATING_TIMESTAMP = "AppRatingTimestamp";
    public static final String KEY_APP_RATING_ENABLED = "AppRatingEnabled";
    public static final String KEY_APP_RATING_LAST_DISPLAY_TIME = "AppRatingLastDisplayTime";
    public static final String KEY_APP_RATING_RATED_VERSION = "AppRatingRatedVersion";
    public static final String ALWAYS_OPEN_SHARING_VIEW = "alwaysOpenSharingView";

    public static final String KEY_APP_START_COUNT = "appStartCount";
    public static final String KEY_FIRST_APP_START = "firstAppStart";

    public static final String KEY_VOICE_FEEDBACK_INITIAL_DOWNLOAD = "VoiceFeedbackInitialDownload";
    public static final String KEY_VOICE_FEEDBACK_UPDATE_AVAILABLE = "VoiceFeedbackUpdateAvailable";

    public static final String KEY_INSTALLED_VERSION = "LastInstalledVersion";
    public static final String KEY_INITIAL_ONLINE_HISTORY_SYNC = "InitialOnlineHistorySync";

    public static final String KEY_SHOW_GOLD_USER_DIALOG = "showGoldUserDialog";

    public static final String KEY_PROMO_CODE = "promoCode";

    public static final String KEY_WEBSERVICE_URL = "webserviceUrl";
    public static final String KEY_HUBS_URL = "hubsUrl";

    public static final String KEY_FEEL_GOOD_VERSION_CODE = "feelGoodVersionCode";
    /**
     * Private keys like this one can only be referred to through their field outside this class.
     * The public ones can also be passed around by name.
     */
    private static final String KEY_PREMIUM_DISCOUNT_SEEN_ON = "keyPremiumDiscountSeenOn";
    /**
     * Unlike the other constants, this one is a prefix ending in a dot, and no SettingObservable
     * in this class is bound to it.
     */
    public static final String PREFIX_SHARE_APP_USAGES = "ShareAppUsage.";

    private static final String KEY_IS_SMART_LOCK_FOR_PASSWORDS_ENABLED = "isSmartLockForPasswordsEnabled";
    /**
     * The string value is identical to the constant's name, unlike every other key here.
     */
    private static final String KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED =
            "KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED";

    private static final String KEY_USE_DRADATRO_MUSIC = "useDradatroMusic";
    public static final String IS_FIRST_VIEW_AFTER_LOGIN = "IsFirstViewAfterLogin";
    public static final String KEY_HAS_SEEN_WELCOME_TOUR = "HasSeenWelcomeTour";

    public static final String SHOW_FRIENDS_PERMISSION_REQUEST = "showFriendsPermissionRequest";

    // properties
    public SettingObservable<Long> appRatingTimestamp = new SettingObservable<>(Long.class, KEY_APP_RATING_TIMESTAMP, 0l);
    /**
     * The rating prompt starts out enabled, with both timestamps at 0L and the rated version at 0.
     */
    public SettingObservable<Boolean> appRatingEnabled = new SettingObservable<>(Boolean.class, KEY_APP_RATING_ENABLED, true);
    public SettingObservable<Long> appRatingLastDisplayTime = new SettingObservable<>(Long.class, KEY_APP_RATING_LAST_DISPLAY_TIME, 0l);
    public SettingObservable<Integer> appRatingRatedVersionCode = new SettingObservable<>(Integer.class,
            KEY_APP_RATING_RATED_VERSION, 0);

    /**
     * A default of -1 sits below any valid Android version code, which must be positive, so an
     * unset value can be told apart from a real one.
     */
    public SettingObservable<Integer> versionCode = new SettingObservable<>(Integer.class, KEY_VERSION_CODE, -1);
    public SettingObservable<Boolean> isUpgrade = new SettingObservable<>(Boolean.class, KEY_IS_UPGRADE, false);
    public SettingObservable<Boolean> loginTracked = new SettingObservable<>(Boolean.class, KEY_LOGIN, false);

    public SettingObservable<Boolean> autoShareFacebook = new SettingObservable<>(Boolean.class, KEY_AUTO_SHARE_FACEBOOK, false);
    public SettingObservable<Boolean> autoShareTwitter =  new SettingObservable<>(Boolean.class, KEY_AUTO_SHARE_TWITTER, false);

    /**
     * A fresh instance holds -1L here together with an empty name and an empty artwork string.
     * Code that checks whether a playlist is set has these three defaults to compare against.
     */
    public SettingObservable<Long> playlistId = new SettingObservable<>(Long.class, KEY_PLAYLIST_ID, -1L);
    public SettingObservable<String> playlistName =  new SettingObservable<>(String.class, KEY_PLAYLIST_NAME, "");
    public SettingObservable<String> playlistArtworkUri =  new SettingObservable<>(String.class, KEY_PLAYLIST_ARTWORK_URI, "");

    /**
     * The explicit type argument behaves the same as the diamond used on the neighbouring fields.
     */
    public SettingObservable<Boolean> useDradatroMusic =  new SettingObservable<Boolean>(Boolean.class, KEY_USE_DRADATRO_MUSIC, false);
    public SettingObservable<Boolean> isFirstViewAfterLogin =  new SettingObservable<>(Boolean.class, IS_FIRST_VIEW_AFTER_LOGIN, false);

    public SettingObservable<Boolean> hasSeenWelcomeTour =  new SettingObservable<Boolean>(Boolean.class, KEY_HAS_SEEN_WELCOME_TOUR, false);

    public SettingObservable<Boolean> forceFacebookLogin = new SettingObservable<>(Boolean.class, KEY_FORCE_FB_LOGIN, false);

    /**
     * This starts at -1 like versionCode, so on a fresh instance the two compare equal until one
     * of them is written.
     */
    public SettingObservable<Integer> lastSeenWhatsNewVersion = new SettingObservable<>(Integer.class, KEY_LAST_SEEN_WHATS_NEW_VERSION, -1);

    public SettingObservable<Boolean> isAppInForeground = new SettingObservable<>(Boolean.class, KEY_IS_APP_IN_FOREGROUND, false);

    /**
     * Declared final, unlike most fields here, so callers cannot replace this observable with
     * another instance.
     */
    public final SettingObservable<Boolean> alwaysOpenSharingView = new SettingObservable<>(Boolean.class, ALWAYS_OPEN_SHARING_VIEW, true);

    public final SettingObservable<Boolean> showFriendsPermissionRequest = new SettingObservable<>(Boolean.class,
            SHOW_FRIENDS_PERMISSION_REQUEST, true);

    /**
     * Bound to KEY_TERMS_AND_CONDITIONS_PAGE_DISPLAYED, so the field and key names do not match.
     */
    public SettingObservable<Boolean> termsAndConditionsAccepted =
            new SettingObservable<>(Boolean.class, KEY_TERMS_AND_CONDITIONS_PAGE_DISPLAYED, false);

    /**
     * Both start at zero. A firstAppStart of 0L means no first-start time has been written yet.
     */
    public SettingObservable<Integer> appStartCount = new SettingObservable<>(Integer.class, KEY_APP_START_COUNT, 0);
    public SettingObservable<Long> firstAppStart = new SettingObservable<>(Long.class,KEY_FIRST_APP_START,0l );

    public SettingObservable<Boolean> voiceFeedbackInitialDownload = new SettingObservable<>(Boolean.class, KEY_VOICE_FEEDBACK_INITIAL_DOWNLOAD, false);
    public SettingObservable<Boolean> voiceFeedbackUpdateAvailable = new SettingObservable<>(Boolean.class, KEY_VOICE_FEEDBACK_UPDATE_AVAILABLE, false);
    /**
     * Defaults to 0 rather than the -1 used by versionCode, so the two unset values differ.
     */
    public SettingObservable<Integer> installedVersion = new SettingObservable<>(Integer.class, KEY_INSTALLED_VERSION, 0);
    public SettingObservable<Boolean> initialOnlineHistorySync = new SettingObservable<Boolean>(Boolean.class, KEY_INITIAL_ONLINE_HISTORY_SYNC, false);

    public SettingObservable<Boolean> showGoldUserDialog = new SettingObservable<>(Boolean.class, KEY_SHOW_GOLD_USER_DIALOG, true);

    public SettingObservable<String> promoCode = new SettingObservable<>(String.class, KEY_PROMO_CODE, "");

    /**
     * Both URLs default to empty strings, so readers need to handle the empty case.
     */
    public SettingObservable<String> webserviceUrl = new SettingObservable<>(String.class, KEY_WEBSERVICE_URL, "");
    public SettingObservable<String> hubsUrl = new SettingObservable<>(String.class, KEY_HUBS_URL, "");

    public SettingObservable<Integer> feelGoodVersionCode = new SettingObservable<>(Integer.class, KEY_FEEL_GOOD_VERSION_CODE, 0);
    /**
     * The default of 0L means no time has been recorded yet.
     */
    public SettingObservable<Long> premiumDiscountScreenSeenOn =
            new SettingObservable<>(Long.class, KEY_PREMIUM_DISCOUNT_SEEN_ON, 0L);

    /**
     * Defaults to true, so this setting is on until something sets it to false.
     */
    public SettingObservable<Boolean> isSmartLockForPasswordsEnabled =
            new SettingObservable<>(Boolean.class, KEY_IS_SMART_LOCK_FOR_PASSWORDS_ENABLED, true);
        public SettingObservable<Boolean> pwLastUserSwitchFirstTimeReported = 
            new SettingObservable<>(Boolean.class, KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED, false);
}
