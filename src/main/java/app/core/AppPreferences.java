/*
 * Lists the app's per-user preference entries as PreferenceSetting fields, each built from a type
 * token, a string name and a starting value. Timestamps and counters start at 0, most flags at
 * false, and a few strings at "" or null. Only two fields are final, so code holding an
 * AppPreferences can replace any other entry object.
 */
package app.core;

public final class AppPreferences {
    /**
     * The string names here start with a capital letter, while others nearby are camelCase or
     * upper snake case; each string is used exactly as written, independent of its field name.
     */
    public PreferenceSetting<Long> appRatingTimestamp = new PreferenceSetting(Long.class, "AppRatingTimestamp", 0L);
    public PreferenceSetting<Boolean> appRatingEnabled = new PreferenceSetting(Boolean.class, "AppRatingEnabled", true);
    public PreferenceSetting<Long> appRatingLastDisplayTime = new PreferenceSetting(Long.class, "AppRatingLastDisplayTime", 0L);
    public PreferenceSetting<Integer> appRatingRatedVersion = new PreferenceSetting(Integer.class, "AppRatingRatedVersion", 0);
    public PreferenceSetting<Boolean> loginTracked = new PreferenceSetting(Boolean.class, "LoginTracked", false);
    public PreferenceSetting<Boolean> autoShareFacebook = new PreferenceSetting(Boolean.class, "AutoShareFacebook", false);
    public PreferenceSetting<Boolean> isUpgrade = new PreferenceSetting(Boolean.class, "IsUpgrade", false);
    public PreferenceSetting<Boolean> autoShareTwitter = new PreferenceSetting(Boolean.class, "AutoShareTwitter", false);
    /**
     * Starts at -1 through the same unbox, negate and rebox of Long.valueOf(1) used elsewhere, so
     * a playlist id of 0 stays distinguishable from this starting value.
     */
    public PreferenceSetting<Long> playlistId = new PreferenceSetting(Long.class, "PlaylistId", -Long.valueOf(1));
    /**
     * Name and artwork strings start as "", not null, unlike previousAppVersionName and
     * deferredDeepLink below.
     */
    public PreferenceSetting<String> playlistName = new PreferenceSetting(String.class, "PlaylistName", "");
    public PreferenceSetting<String> playlistArtworkUri = new PreferenceSetting(String.class, "PlaylistArtworkUri", "");
    /**
     * The string name here does not match the field name, so renaming the field leaves the string
     * as it is.
     */
    public PreferenceSetting<Boolean> useBuiltInMusic = new PreferenceSetting(Boolean.class, "useDradatroMusic", false);
    public PreferenceSetting<Boolean> isAppInForeground = new PreferenceSetting(Boolean.class, "isAppInForeground", false);
    /**
     * One of the two final fields: this PreferenceSetting object cannot be reassigned, unlike the
     * fields around it.
     */
    public final PreferenceSetting<Boolean> alwaysOpenSharingView = new PreferenceSetting(Boolean.class, "alwaysOpenSharingView", true);
    public final PreferenceSetting<Boolean> showFriendsPermissionRequest = new PreferenceSetting(Boolean.class, "showFriendsPermissionRequest", true);
    public PreferenceSetting<Integer> appStartCount = new PreferenceSetting(Integer.class, "appStartCount", 0);
    public PreferenceSetting<Boolean> hasSeenWelcomeTour = new PreferenceSetting(Boolean.class, "HasSeenWelcomeTour", false);
    public PreferenceSetting<Boolean> forceFbLogin = new PreferenceSetting(Boolean.class, "ForceFbLogin", false);
    public PreferenceSetting<Long> firstAppStart = new PreferenceSetting(Long.class, "firstAppStart", 0L);
    public PreferenceSetting<Boolean> voiceFeedbackInitialDownload = new PreferenceSetting(Boolean.class, "VoiceFeedbackInitialDownload", false);
    public PreferenceSetting<Boolean> voiceFeedbackUpdateAvailable = new PreferenceSetting(Boolean.class, "VoiceFeedbackUpdateAvailable", false);
    public PreferenceSetting<Integer> lastInstalledVersion = new PreferenceSetting(Integer.class, "LastInstalledVersion", 0);
    public PreferenceSetting<Boolean> initialOnlineHistorySync = new PreferenceSetting(Boolean.class, "InitialOnlineHistorySync", false);
    public PreferenceSetting<Boolean> showGoldUserDialog = new PreferenceSetting(Boolean.class, "showGoldUserDialog", true);
    public PreferenceSetting<String> promoCode = new PreferenceSetting(String.class, "promoCode", "");
    public PreferenceSetting<String> webserviceUrl = new PreferenceSetting(String.class, "webserviceUrl", "");
    public PreferenceSetting<String> hubsUrl = new PreferenceSetting(String.class, "hubsUrl", "");
    public PreferenceSetting<String> webPortalUrl = new PreferenceSetting(String.class, "webPortalUrl", "");
    public PreferenceSetting<Integer> feelGoodVersionCode = new PreferenceSetting(Integer.class, "feelGoodVersionCode", 0);
    public PreferenceSetting<Long> keyPremiumDiscountSeenOn = new PreferenceSetting(Long.class, "keyPremiumDiscountSeenOn", 0L);
    public PreferenceSetting<Long> keyPremiumTrialSeenOn = new PreferenceSetting(Long.class, "keyPremiumTrialSeenOn", 0L);
    /**
     * Its string is upper snake case while the field is camelCase; the two are independent.
     */
    public PreferenceSetting<Boolean> keyPwLastUserSwitchFirstTimeReported = new PreferenceSetting(Boolean.class, "KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED", false);
    /**
     * This and deferredDeepLink start from null instead of "".
     */
    public PreferenceSetting<String> previousAppVersionName = new PreferenceSetting(String.class, "previousAppVersionName", null);
    public PreferenceSetting<String> deferredDeepLink = new PreferenceSetting(String.class, "deferredDeepLink", null);
}
