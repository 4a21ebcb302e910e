/*
 * Groups tunable app settings as public PreferenceSetting fields, each built from a type token, a
 * string name and a starting value of that type. The fields are created in declaration order
 * whenever an AppConfig is constructed, and the one static constant feeds one of them. None of the
 * fields is final, so callers can read and replace them directly.
 */
package app.core;

import com.dradatro.android.util.DeviceUtil;

import java.util.concurrent.TimeUnit;

public final class AppConfig {
    /**
     * Computed once at class load: 24 hours is 86,400,000 milliseconds, well under
     * Integer.MAX_VALUE (2,147,483,647), so the cast to int loses nothing.
     */
    public static final int millisPerDay = ((int) TimeUnit.HOURS.toMillis(24));
    /**
     * The settings are built through the raw PreferenceSetting type, so the compiler does not
     * check that each value matches the declared type argument; int and boolean literals are
     * autoboxed to Integer and Boolean.
     */
    public PreferenceSetting<Integer> gpsMaxPositionAge = new PreferenceSetting(Integer.class, "gpsMaxPositionAge", 10);
    public PreferenceSetting<Integer> gpsLostTimeout = new PreferenceSetting(Integer.class, "gpsLostTimeout", 30);
    public PreferenceSetting<Integer> maxValidGpsAccuracy = new PreferenceSetting(Integer.class, "maxValidGpsAccuracy", 100);
    /**
     * Float defaults are boxed with Float.valueOf to match PreferenceSetting<Float>.
     */
    public PreferenceSetting<Float> speedFilterForInvalidAcceleration = new PreferenceSetting(Float.class, "speedFilterForInvalidAcceleration", Float.valueOf(1.3f));
    public PreferenceSetting<Integer> maxGeoImageSize = new PreferenceSetting(Integer.class, "maxGeoImageSize", 800);
    public PreferenceSetting<Float> maxAverageFilterDistanceFactor = new PreferenceSetting(Float.class, "maxAverageFilterDistanceFactor", Float.valueOf(0.015f));
    public PreferenceSetting<Integer> liveTrackingUpdateInterval = new PreferenceSetting(Integer.class, "liveTrackingUpdateInterval", 30);
    public PreferenceSetting<Integer> liveTrackingMaxLocations = new PreferenceSetting(Integer.class, "liveTrackingMaxLocations", 15);
    /**
     * The string passed here differs from the field name, and renaming the field does not change
     * the string.
     */
    public PreferenceSetting<Boolean> useOwnElevationService = new PreferenceSetting(Boolean.class, "useDradatroElevationService", true);
    public PreferenceSetting<Integer> adRequestInterval = new PreferenceSetting(Integer.class, "adRequestInterval", 60);
    public PreferenceSetting<Integer> goodGpsAccuracy = new PreferenceSetting(Integer.class, "goodGpsAccuracy", 30);
    public PreferenceSetting<Integer> elevationServiceRefreshRate = new PreferenceSetting(Integer.class, "elevationServiceRefreshRate", 60);
    public PreferenceSetting<Float> elevationServiceCanyonThreshold = new PreferenceSetting(Float.class, "elevationServiceCanyonThreshold", Float.valueOf(3.0f));
    public PreferenceSetting<Boolean> trainingPlanMobilePurchaseEnabled = new PreferenceSetting(Boolean.class, "trainingPlanMobilePurchaseEnabled", true);
    public PreferenceSetting<Boolean> showRateDialog = new PreferenceSetting(Boolean.class, "showRateDialog", true);
    public PreferenceSetting<Integer> hrmDongleNoiseThreshold = new PreferenceSetting(Integer.class, "hrmDongleNoiseThreshold", 10000);
    public PreferenceSetting<Integer> invalidSpeedGuardInterval = new PreferenceSetting(Integer.class, "invalidSpeedGuardInterval", 10);
    public PreferenceSetting<Boolean> enableCrossPromoScreen = new PreferenceSetting(Boolean.class, "enableCrossPromoScreen", true);
    public PreferenceSetting<Integer> upsellingAdFrequencySessionCompleted = new PreferenceSetting(Integer.class, "upsellingAdFrequencySessionCompleted", 0);
    public PreferenceSetting<Integer> autoPauseAccuracyEnter = new PreferenceSetting(Integer.class, "autoPauseAccuracyEnter", 30);
    public PreferenceSetting<Integer> autoPauseAccuracyExit = new PreferenceSetting(Integer.class, "autoPauseAccuracyExit", 100);
    public PreferenceSetting<Boolean> autoPauseAllowed = new PreferenceSetting(Boolean.class, "autoPauseAllowed", true);
    /**
     * Unlike the other starting values, this one is computed by calling DeviceUtil each time an
     * AppConfig is constructed, then boxed with Boolean.valueOf.
     */
    public PreferenceSetting<Boolean> goodGpsModuleQuality = new PreferenceSetting(Boolean.class, "goodGpsModuleQuality", Boolean.valueOf(DeviceUtil.isGoodGpsModuleQuality()));
    public PreferenceSetting<Integer> weatherCacheTimeOut = new PreferenceSetting(Integer.class, "weatherCacheTimeOut", 3600);
    /**
     * High and low start at +2.0 and -2.0, symmetric around zero, but they are separate settings,
     * so changing one does not move the other.
     */
    public PreferenceSetting<Float> flatZoneBorderHigh = new PreferenceSetting(Float.class, "flatZoneBorderHigh", Float.valueOf(2.0f));
    public PreferenceSetting<Float> flatZoneBorderLow = new PreferenceSetting(Float.class, "flatZoneBorderLow", Float.valueOf(-2.0f));
    public PreferenceSetting<Boolean> loginRequiredForPromoCode = new PreferenceSetting(Boolean.class, "loginRequiredForPromoCode", true);
    public PreferenceSetting<Integer> usersMeRequestGuardInterval = new PreferenceSetting(Integer.class, "usersMeRequestGuardInterval", 30000);
    public PreferenceSetting<Boolean> liteToPremiumActive = new PreferenceSetting(Boolean.class, "liteToPremiumActive", false);
    /**
     * This String setting starts from null rather than an empty string.
     */
    public PreferenceSetting<String> appTurboPromotionCode = new PreferenceSetting(String.class, "appTurboPromotionCode", null);
    /**
     * The only setting whose starting value comes from millisPerDay, 86,400,000.
     */
    public PreferenceSetting<Integer> rnaCheckGuardInterval = new PreferenceSetting(Integer.class, "rnaCheckGuardInterval", millisPerDay);
    /**
     * -Long.valueOf(1) unboxes to 1L, negates it and autoboxes the result, giving a Long of -1;
     * the next two settings start from the same -1.
     */
    public PreferenceSetting<Long> backgroundSyncGuardIntervalDuration = new PreferenceSetting(Long.class, "backgroundSyncGuardIntervalDuration", -Long.valueOf(1));
    public PreferenceSetting<Long> backgroundSyncWindowDuration = new PreferenceSetting(Long.class, "backgroundSyncWindowDuration", -Long.valueOf(1));
    public PreferenceSetting<Long> backgroundSyncUtcOffset = new PreferenceSetting(Long.class, "backgroundSyncUtcOffset", -Long.valueOf(1));
    public PreferenceSetting<Boolean> remoteSettingEnableNewRelic = new PreferenceSetting(Boolean.class, "remoteSettingEnableNewRelic", true);
}
