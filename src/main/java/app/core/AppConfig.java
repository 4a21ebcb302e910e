package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Tunable values held as typed Preferences. The third argument is the default.
 */
public final class AppConfig {
    /**
     * 24 h is 86,400,000 ms, well inside int range, so the cast loses nothing.
     */
    public static final int millisPerDay = ((int) TimeUnit.HOURS.toMillis(24));
    public Preference<Integer> gpsMaxPositionAge = new Preference(Integer.class, "gpsMaxPositionAge", 10);
    public Preference<Integer> gpsLostTimeout = new Preference(Integer.class, "gpsLostTimeout", 30);
    public Preference<Integer> maxValidGpsAccuracy = new Preference(Integer.class, "maxValidGpsAccuracy", 100);
    /**
     * Float defaults are boxed with Float.valueOf to match Preference<Float>.
     */
    public Preference<Float> speedFilterForInvalidAcceleration = new Preference(Float.class, "speedFilterForInvalidAcceleration", Float.valueOf(1.3f));
    public Preference<Integer> maxGeoImageSize = new Preference(Integer.class, "maxGeoImageSize", 800);
    public Preference<Float> maxAverageFilterDistanceFactor = new Preference(Float.class, "maxAverageFilterDistanceFactor", Float.valueOf(0.015f));
    public Preference<Integer> liveTrackingUpdateInterval = new Preference(Integer.class, "liveTrackingUpdateInterval", 30);
    public Preference<Integer> liveTrackingMaxLocations = new Preference(Integer.class, "liveTrackingMaxLocations", 15);
    /**
     * The key string differs from the field name. Keep the key when renaming the field.
     */
    public Preference<Boolean> useOwnElevationService = new Preference(Boolean.class, "useDradatroElevationService", true);
    public Preference<Integer> adRequestInterval = new Preference(Integer.class, "adRequestInterval", 60);
    public Preference<Integer> goodGpsAccuracy = new Preference(Integer.class, "goodGpsAccuracy", 30);
    public Preference<Integer> elevationServiceRefreshRate = new Preference(Integer.class, "elevationServiceRefreshRate", 60);
    public Preference<Float> elevationServiceCanyonThreshold = new Preference(Float.class, "elevationServiceCanyonThreshold", Float.valueOf(3.0f));
    public Preference<Boolean> trainingPlanMobilePurchaseEnabled = new Preference(Boolean.class, "trainingPlanMobilePurchaseEnabled", true);
    public Preference<Boolean> showRateDialog = new Preference(Boolean.class, "showRateDialog", true);
    public Preference<Integer> hrmDongleNoiseThreshold = new Preference(Integer.class, "hrmDongleNoiseThreshold", 10000);
    public Preference<Integer> invalidSpeedGuardInterval = new Preference(Integer.class, "invalidSpeedGuardInterval", 10);
    public Preference<Boolean> enableCrossPromoScreen = new Preference(Boolean.class, "enableCrossPromoScreen", true);
    public Preference<Integer> upsellingAdFrequencySessionCompleted = new Preference(Integer.class, "upsellingAdFrequencySessionCompleted", 0);
    public Preference<Integer> autoPauseAccuracyEnter = new Preference(Integer.class, "autoPauseAccuracyEnter", 30);
    public Preference<Integer> autoPauseAccuracyExit = new Preference(Integer.class, "autoPauseAccuracyExit", 100);
    public Preference<Boolean> autoPauseAllowed = new Preference(Boolean.class, "autoPauseAllowed", true);
    /**
     * This default is computed from the device check each time an AppConfig is built, so it is not
     * a constant.
     */
    public Preference<Boolean> goodGpsModuleQuality = new Preference(Boolean.class, "goodGpsModuleQuality", Boolean.valueOf(DeviceInfo.hasGoodGpsModule()));
    public Preference<Integer> weatherCacheTimeOut = new Preference(Integer.class, "weatherCacheTimeOut", 3600);
    /**
     * The high and low borders are symmetric around zero, +2.0 and -2.0.
     */
    public Preference<Float> flatZoneBorderHigh = new Preference(Float.class, "flatZoneBorderHigh", Float.valueOf(2.0f));
    public Preference<Float> flatZoneBorderLow = new Preference(Float.class, "flatZoneBorderLow", Float.valueOf(-2.0f));
    public Preference<Boolean> loginRequiredForPromoCode = new Preference(Boolean.class, "loginRequiredForPromoCode", true);
    /**
     * Given directly as 30000, while rnaCheckGuardInterval below uses millisPerDay.
     */
    public Preference<Integer> usersMeRequestGuardInterval = new Preference(Integer.class, "usersMeRequestGuardInterval", 30000);
    public Preference<Boolean> liteToPremiumActive = new Preference(Boolean.class, "liteToPremiumActive", false);
    /**
     * The default is null, so readers must handle a missing code.
     */
    public Preference<String> appTurboPromotionCode = new Preference(String.class, "appTurboPromotionCode", null);
    public Preference<Integer> rnaCheckGuardInterval = new Preference(Integer.class, "rnaCheckGuardInterval", millisPerDay);
    /**
     * All three background-sync values default to -1 rather than 0.
     */
    public Preference<Long> backgroundSyncGuardIntervalDuration = new Preference(Long.class, "backgroundSyncGuardIntervalDuration", -Long.valueOf(1));
    public Preference<Long> backgroundSyncWindowDuration = new Preference(Long.class, "backgroundSyncWindowDuration", -Long.valueOf(1));
    public Preference<Long> backgroundSyncUtcOffset = new Preference(Long.class, "backgroundSyncUtcOffset", -Long.valueOf(1));
    public Preference<Boolean> remoteSettingEnableNewRelic = new Preference(Boolean.class, "remoteSettingEnableNewRelic", true);
}
