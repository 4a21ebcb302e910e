package app.core;

/**
 * Each setting is a typed Preference built from a value class, a storage key and a default. Field
 * names and key strings differ in places, for example useBuiltInMusic, so search by key string.
 * Keep a key unchanged when renaming its field.
 */
public final class AppPreferences {
    /**
     * Timestamp-style values default to 0L rather than null.
     */
    public Preference<Long> appRatingTimestamp = new Preference(Long.class, "AppRatingTimestamp", 0L);
    public Preference<Boolean> appRatingEnabled = new Preference(Boolean.class, "AppRatingEnabled", true);
    public Preference<Long> appRatingLastDisplayTime = new Preference(Long.class, "AppRatingLastDisplayTime", 0L);
    public Preference<Integer> appRatingRatedVersion = new Preference(Integer.class, "AppRatingRatedVersion", 0);
    public Preference<Boolean> loginTracked = new Preference(Boolean.class, "LoginTracked", false);
    public Preference<Boolean> autoShareFacebook = new Preference(Boolean.class, "AutoShareFacebook", false);
    public Preference<Boolean> isUpgrade = new Preference(Boolean.class, "IsUpgrade", false);
    public Preference<Boolean> autoShareTwitter = new Preference(Boolean.class, "AutoShareTwitter", false);
    /**
     * The default is -1, not 0. The boxed 1 is unboxed, negated to -1L and boxed again.
     */
    public Preference<Long> playlistId = new Preference(Long.class, "PlaylistId", -Long.valueOf(1));
    /**
     * Defaults to an empty string, unlike previousAppVersionName and deferredDeepLink, which
     * default to null.
     */
    public Preference<String> playlistName = new Preference(String.class, "PlaylistName", "");
    public Preference<String> playlistArtworkUri = new Preference(String.class, "PlaylistArtworkUri", "");
    public Preference<Boolean> useBuiltInMusic = new Preference(Boolean.class, "useDradatroMusic", false);
    public Preference<Boolean> isAppInForeground = new Preference(Boolean.class, "isAppInForeground", false);
    /**
     * Only this field and the next are final. The Preference object can't be replaced, though its
     * stored value still can.
     */
    public final Preference<Boolean> alwaysOpenSharingView = new Preference(Boolean.class, "alwaysOpenSharingView", true);
    public final Preference<Boolean> showFriendsPermissionRequest = new Preference(Boolean.class, "showFriendsPermissionRequest", true);
    public Preference<Integer> appStartCount = new Preference(Integer.class, "appStartCount", 0);
    public Preference<Boolean> hasSeenWelcomeTour = new Preference(Boolean.class, "HasSeenWelcomeTour", false);
    public Preference<Boolean> forceFbLogin = new Preference(Boolean.class, "ForceFbLogin", false);
    public Preference<Long> firstAppStart = new Preference(Long.class, "firstAppStart", 0L);
    public Preference<Boolean> voiceFeedbackInitialDownload = new Preference(Boolean.class, "VoiceFeedbackInitialDownload", false);
    public Preference<Boolean> voiceFeedbackUpdateAvailable = new Preference(Boolean.class, "VoiceFeedbackUpdateAvailable", false);
    public Preference<Integer> lastInstalledVersion = new Preference(Integer.class, "LastInstalledVersion", 0);
    public Preference<Boolean> initialOnlineHistorySync = new Preference(Boolean.class, "InitialOnlineHistorySync", false);
    public Preference<Boolean> showGoldUserDialog = new Preference(Boolean.class, "showGoldUserDialog", true);
    public Preference<String> promoCode = new Preference(String.class, "promoCode", "");
    public Preference<String> webserviceUrl = new Preference(String.class, "webserviceUrl", "");
    public Preference<String> hubsUrl = new Preference(String.class, "hubsUrl", "");
    public Preference<String> webPortalUrl = new Preference(String.class, "webPortalUrl", "");
    public Preference<Integer> feelGoodVersionCode = new Preference(Integer.class, "feelGoodVersionCode", 0);
    public Preference<Long> keyPremiumDiscountSeenOn = new Preference(Long.class, "keyPremiumDiscountSeenOn", 0L);
    public Preference<Long> keyPremiumTrialSeenOn = new Preference(Long.class, "keyPremiumTrialSeenOn", 0L);
    public Preference<Boolean> keyPwLastUserSwitchFirstTimeReported = new Preference(Boolean.class, "KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED", false);
    /**
     * The null default means readers must handle null here, not an empty string.
     */
    public Preference<String> previousAppVersionName = new Preference(String.class, "previousAppVersionName", null);
    public Preference<String> deferredDeepLink = new Preference(String.class, "deferredDeepLink", null);
}
