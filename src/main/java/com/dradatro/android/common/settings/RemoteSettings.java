/*
 * Declares tunable values as SettingObservable fields with built-in defaults. They cover GPS
 * filtering, elevation lookups, live tracking, auto pause, background sync timing and feature
 * switches. Every key string is private, so other code reaches these values only through the
 * fields. All defaults are constants except goodGpsModuleQuality, which asks DeviceUtil at the
 * moment an instance is constructed. Settings.getRemoteSettings() supplies one shared instance.
 */
package com.dradatro.android.common.settings;

import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.util.DeviceUtil;

import java.util.concurrent.TimeUnit;

public final class RemoteSettings {

    /**
     * The keys are private, so the fields below are the only handle other code has on these
     * settings.
     */
    private static final String KEY_AD_REQUEST_INTERVAL = "adRequestInterval";

    /**
     * These four constants drop the KEY_ prefix, but they are used as keys just like the rest.
     */
    private static final String MAX_GPS_POSITION_AGE = "gpsMaxPositionAge";
    private static final String GPS_LOST_TIMEOUT = "gpsLostTimeout";
    private static final String MAX_VALID_GPS_ACCURACY = "maxValidGpsAccuracy";
    private static final String SPEED_FILTER_FOR_INTERVAL_ACCELERATION = "speedFilterForInvalidAcceleration";
    private static final String MAX_GEO_IMAGE_SIZE = "maxGeoImageSize";
    private static final String MAX_AVERAGE_FILTER_DISTANCE_FACTOR = "maxAverageFilterDistanceFactor";
    private static final String KEY_LIVE_TRACKING_UPDATE_INTERVAL = "liveTrackingUpdateInterval";
    private static final String KEY_LIVE_TRACKING_MAX_LOCATIONS = "liveTrackingMaxLocations";
    private static final String KEY_USERS_ME_GUARD_INTERVAL = "usersMeRequestGuardInterval";
    private static final String KEY_LOGIN_REQUIRED_FOR_PROMO_CODE = "loginRequiredForPromoCode";

    private static final String KEY_USE_DRADATRO_ELEVATION_SERVICE = "useDradatroElevationService";
    private static final String KEY_ELEVATION_SERVICE_REFRESH_RATE = "elevationServiceRefreshRate";
    private static final String KEY_ELEVATION_SERVICE_CANYON_THRESHOLD = "elevationServiceCanyonThreshold";

    private static final String KEY_APPTURBO_PROMOTION_CODE = "appTurboPromotionCode";

    private static final String KEY_GOOD_GPS_ACCURACY = "goodGpsAccuracy";

    private static final String KEY_TRAINING_PLAN_MOBILE_PURCHASE_ENABLED = "trainingPlanMobilePurchaseEnabled";

    private static final String KEY_SHOW_RATE_DIALOG = "showRateDialog";

    private static final String KEY_HRM_DONGLE_NOISE_THRESHOLD = "hrmDongleNoiseThreshold";
    private static final String KEY_INVALID_SPEED_GUARD_INTERVAL = "invalidSpeedGuardInterval";


    private static final String KEY_ENABLE_CROSS_PROMO_SCREEN = "enableCrossPromoScreen";

    private static final String KEY_UPSELLING_AD_FREQUENCY_SESSION_COMPLETED = "upsellingAdFrequencySessionCompleted";

    private static final String KEY_AUTOPAUSE_ACCURACY_ENTER = "autoPauseAccuracyEnter";
    private static final String KEY_AUTOPAUSE_ACCURACY_EXIT = "autoPauseAccuracyExit";
    private static final String KEY_AUTOPAUSE_ALLOWED = "autoPauseAllowed";

    private static final String KEY_GOOD_GPS_MODULE_QUALITY = "goodGpsModuleQuality";

    private static final String KEY_WEATHER_CACHE_TIMEOUT = "weatherCacheTimeOut";

    private static final String KEY_GRADIENT_FLAT_ZONE_BORDER_HIGH = "flatZoneBorderHigh";
    private static final String KEY_GRADIENT_FLAT_ZONE_BORDER_LOW = "flatZoneBorderLow";

    private static final String KEY_LITE_TO_PREMIUM_ACTIVE = "liteToPremiumActive";

    private static final String KEY_RNA_CHECK_GUARD_INTERVAL = "rnaCheckGuardInterval";

    private static final String KEY_BACKGROUND_SYNC_GUARD_INTERVAL_DURATION = "backgroundSyncGuardIntervalDuration";
    private static final String KEY_BACKGROUND_SYNC_UTC_OFFSET = "backgroundSyncUtcOffset";
    private static final String KEY_BACKGROUND_SYNC_WINDOW_DURATION = "backgroundSyncWindowDuration";

    /**
     * 24 hours is 86,400,000 ms, which fits under Integer.MAX_VALUE (2,147,483,647), so the int
     * cast keeps the value. Any span longer than about 24.8 days would overflow. The constant is
     * public so other code can compare against the default.
     */
    public static final int DEFAULT_RNA_CHECK_GUARD_INTERVAL = (int)TimeUnit.HOURS.toMillis(24);

    private static final String KEY_ENABLE_NEW_RELIC = "remoteSettingEnableNewRelic";
    private static final String KEY_ENABLE_HOCKEY_CRASH_REPORTING = "remoteSettingEnableHockeyCrashReporting";

    /**
     * The numbers in this group carry no units in the code, so check where they are read before
     * changing one.
     */
    public SettingObservable<Integer> gpsMaxPositionAge = new SettingObservable<>(Integer.class, MAX_GPS_POSITION_AGE, 10);
    public SettingObservable<Integer> gpsLostTimeout = new SettingObservable<>(Integer.class, GPS_LOST_TIMEOUT, 30);
    /**
     * The default of 100 matches autoPauseAccuracyExit, and goodGpsAccuracy's 30 matches
     * autoPauseAccuracyEnter.
     */
    public SettingObservable<Integer> maxValidGpsAccuracy = new SettingObservable<>(Integer.class, MAX_VALID_GPS_ACCURACY, 100);
    /**
     * The f suffix is required here. With Float.class as the type, a double literal would box to
     * Double and fail to compile.
     */
    public SettingObservable<Float> speedFilterForInvalidAcceleration = new SettingObservable<>(Float.class, SPEED_FILTER_FOR_INTERVAL_ACCELERATION, 1.3f);
    public SettingObservable<Integer> maxGeoImageSize = new SettingObservable<>(Integer.class, MAX_GEO_IMAGE_SIZE, 800);
    public SettingObservable<Float> maxAverageFilterDistanceFactor = new SettingObservable<>(Float.class, MAX_AVERAGE_FILTER_DISTANCE_FACTOR, 0.015f);
    /**
     * Integer.valueOf(30) gives the same result as the autoboxed literals on the other fields.
     */
    public SettingObservable<Integer> liveTrackingUpdateInterval = new SettingObservable<>(Integer.class, KEY_LIVE_TRACKING_UPDATE_INTERVAL, Integer.valueOf(30));
    public SettingObservable<Integer> liveTrackingMaxLocations = new SettingObservable<>(Integer.class, KEY_LIVE_TRACKING_MAX_LOCATIONS, Integer.valueOf(15));
    public SettingObservable<Boolean> useDradatroElevationService = new SettingObservable<>(Boolean.class, KEY_USE_DRADATRO_ELEVATION_SERVICE, true);
    public SettingObservable<Integer> adRequestInterval = new SettingObservable<>(Integer.class, KEY_AD_REQUEST_INTERVAL, 60);
    public SettingObservable<Integer> goodGpsAccuracy = new SettingObservable<>(Integer.class, KEY_GOOD_GPS_ACCURACY, 30);
    public SettingObservable<Integer> elevationServiceRefreshRate =
            new SettingObservable<>(Integer.class, KEY_ELEVATION_SERVICE_REFRESH_RATE, 60);
    public SettingObservable<Float> elevationServiceCanyonThreshold =
            new SettingObservable<>(Float.class, KEY_ELEVATION_SERVICE_CANYON_THRESHOLD, 3.0f);
    public SettingObservable<Boolean> trainingPlanMobilePurchaseEnabled =
            new SettingObservable<>(Boolean.class, KEY_TRAINING_PLAN_MOBILE_PURCHASE_ENABLED, true);
    public SettingObservable<Boolean> showRateDialog =
            new SettingObservable<>(Boolean.class, KEY_SHOW_RATE_DIALOG, true);
    /**
     * At 10000, this default is far larger than the other integer defaults, so confirm its scale
     * where it is consumed before changing it.
     */
    public SettingObservable<Integer> hrmDongleNoiseThreshold = new SettingObservable<>(Integer.class, KEY_HRM_DONGLE_NOISE_THRESHOLD, 10000);
    public SettingObservable<Integer> invalidSpeedGuardInterval = new SettingObservable<>(Integer.class, KEY_INVALID_SPEED_GUARD_INTERVAL, 10);
    public SettingObservable<Boolean> enableCrossPromoScreen = new SettingObservable<>(Boolean.class, KEY_ENABLE_CROSS_PROMO_SCREEN, true);
    /**
     * A default of 0 means no configured frequency until a value is written.
     */
    public SettingObservable<Integer> upsellingAdFrequencySessionCompleted =
            new SettingObservable<>(Integer.class, KEY_UPSELLING_AD_FREQUENCY_SESSION_COMPLETED, 0);

    /**
     * Entering uses the stricter value (30) and exiting the looser one (100). With these defaults,
     * an accuracy of 50 lies between the two thresholds.
     */
    public SettingObservable<Integer> autoPauseAccuracyEnter = new SettingObservable<>(Integer.class, KEY_AUTOPAUSE_ACCURACY_ENTER, 30);
    public SettingObservable<Integer> autoPauseAccuracyExit = new SettingObservable<>(Integer.class, KEY_AUTOPAUSE_ACCURACY_EXIT, 100);
    public SettingObservable<Boolean> autoPauseAllowed = new SettingObservable<>(Boolean.class, KEY_AUTOPAUSE_ALLOWED, true);
    /**
     * DeviceUtil is called once, when this instance is built, so the default depends on the device
     * the app runs on.
     */
    public SettingObservable<Boolean> goodGpsModuleQuality = new SettingObservable<Boolean>(Boolean.class, KEY_GOOD_GPS_MODULE_QUALITY, DeviceUtil.isGoodGpsModuleQuality());
    /**
     * Written as 60 * 60, which is 3600.
     */
    public SettingObservable<Integer> weatherTimeOut = new SettingObservable<>(Integer.class, KEY_WEATHER_CACHE_TIMEOUT, 60  * 60);
    /**
     * The defaults form a band from -2.0 to 2.0, symmetric around zero, with low below high.
     */
    public SettingObservable<Float> gradientFlatZoneBorderHigh = new SettingObservable<>(Float.class, KEY_GRADIENT_FLAT_ZONE_BORDER_HIGH, 2.0f);
    public SettingObservable<Float> gradientFlatZoneBorderLow = new SettingObservable<>(Float.class, KEY_GRADIENT_FLAT_ZONE_BORDER_LOW, -2.0f);
    public SettingObservable<Boolean> loginRequiredForPromoCode = new SettingObservable<>(Boolean.class, KEY_LOGIN_REQUIRED_FOR_PROMO_CODE, true);
    /**
     * Written as 30 * 1000, which is 30000.
     */
    public SettingObservable<Integer> usersMeRequestGuardInterval = new SettingObservable<>(Integer.class, KEY_USERS_ME_GUARD_INTERVAL, 30 * 1000);


    public SettingObservable<Boolean> liteToPremiumActive = new SettingObservable<>(Boolean.class, KEY_LITE_TO_PREMIUM_ACTIVE, false);
    /**
     * The default here is null, not the empty string used by string settings in CommonSettings, so
     * readers must allow for null.
     */
    public SettingObservable<String> appTurboPromotionCode = new SettingObservable<>(String.class, KEY_APPTURBO_PROMOTION_CODE, null);
    /**
     * Shares the public constant, so this default and DEFAULT_RNA_CHECK_GUARD_INTERVAL always
     * agree.
     */
    public SettingObservable<Integer> rnaCheckGuardInterval = new SettingObservable<>(Integer.class, KEY_RNA_CHECK_GUARD_INTERVAL, DEFAULT_RNA_CHECK_GUARD_INTERVAL);

    /**
     * All three background sync values default to -1L, so code reading them has to tell that
     * default apart from a configured value.
     */
    public SettingObservable<Long> backgroundSyncGuardIntervalDuration = new SettingObservable<>(Long.class, KEY_BACKGROUND_SYNC_GUARD_INTERVAL_DURATION, -1L);
    public SettingObservable<Long> backgroundSyncWindowDuration = new SettingObservable<>(Long.class, KEY_BACKGROUND_SYNC_WINDOW_DURATION, -1L);
    public SettingObservable<Long> backgroundSyncUtcOffset = new SettingObservable<>(Long.class, KEY_BACKGROUND_SYNC_UTC_OFFSET, -1L);

    /**
     * Both switches default to true, so they stay on unless a false value is written.
     */
    public SettingObservable<Boolean> enableNewRelic = new SettingObservable<>(Boolean.class, KEY_ENABLE_NEW_RELIC, true);
    public SettingObservable<Boolean> enableHockeyCrashReporting = new SettingObservable<>(Boolean.class, KEY_ENABLE_HOCKEY_CRASH_REPORTING, true);
}
