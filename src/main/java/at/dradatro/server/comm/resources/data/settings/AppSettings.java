/*
 * Groups app settings into flat boxed fields plus three nested groups (LiveTracking,
 * BackgroundSync, AutoPause), each exposing getters only. Nothing in this class or its nested
 * classes assigns a field, so every value stays null until it is filled from outside the shown
 * methods. Because every field is boxed, each setting has a third state, null, besides its real
 * values, and unboxing a null into int, long, float or boolean throws NullPointerException. A
 * caller reading a nested value must check two levels, e.g. getAutoPause() and then getAllowed().
 */
package at.dradatro.server.comm.resources.data.settings;

/**
 * Settings of the app sent by the server (GET settings/apps).
 */
public class AppSettings {
	/**
	 * Read through isUseDradatroElevationService, the only getter here with an is prefix; it still
	 * returns a Boolean that may be null.
	 */
	private Boolean useDradatroElevationService;
	private Integer weatherCacheTimeout;
	private Integer usersMeRequestGuardInterval;
	private Integer upsellingAdFrequencySessionCompleted;
	/**
	 * Float rather than Integer, like the gradient borders, the filter factor and the canyon
	 * threshold, so these settings can hold fractions.
	 */
	private Float speedFilterForInvalidAcceleration;
	private Boolean showRateDialog;
	private Integer rnaCheckGuardInterval;
	private Integer maxValidGpsAccuracy;
	private Integer maxGpsPositionAge;
	private Integer maxGeoImageSize;
	private Float maxAverageFilterDistanceFactor;
	private Boolean loginRequiredForPromoCode;
	/**
	 * The nested group objects (this one, backgroundSync and autoPause) can each be null on their
	 * own, whatever the flat fields hold.
	 */
	private LiveTracking liveTracking;
	private Boolean liteToPremiumActive;
	private Integer hrmDongleNoiseThreshold;
	private Integer gpsLostTimeout;
	private Boolean goodGpsModuleQuality;
	private Integer goodGpsAccuracy;
	/**
	 * The low and high borders are two separate fields, and nothing here checks that low is not
	 * above high.
	 */
	private Float flatGradientZoneBorderLow;
	private Float flatGradientZoneBorderHigh;
	private Boolean enableNewRelic;
	private Boolean enableHockeyCrashReporting;
	private Boolean enableCrossPromoScreen;
	private Integer elevationServiceRefreshRate;
	private Float elevationServiceCanyonThreshold;
	private BackgroundSync backgroundSync;
	private AutoPause autoPause;
	/**
	 * The only String setting; it may be null or empty, and nothing here trims or checks it.
	 */
	private String appTurboPromotionCode;
	private Integer adRequestInterval;

	public Integer getAdRequestInterval() {
		return adRequestInterval;
	}

	public String getAppTurboPromotionCode() {
		return appTurboPromotionCode;
	}

	public AutoPause getAutoPause() {
		return autoPause;
	}

	public BackgroundSync getBackgroundSync() {
		return backgroundSync;
	}

	public Float getElevationServiceCanyonThreshold() {
		return elevationServiceCanyonThreshold;
	}

	public Integer getElevationServiceRefreshRate() {
		return elevationServiceRefreshRate;
	}

	public Boolean getEnableCrossPromoScreen() {
		return enableCrossPromoScreen;
	}

	public Boolean getEnableHockeyCrashReporting() {
		return enableHockeyCrashReporting;
	}

	public Boolean getEnableNewRelic() {
		return enableNewRelic;
	}

	public Float getFlatGradientZoneBorderHigh() {
		return flatGradientZoneBorderHigh;
	}

	public Float getFlatGradientZoneBorderLow() {
		return flatGradientZoneBorderLow;
	}

	public Integer getGoodGpsAccuracy() {
		return goodGpsAccuracy;
	}

	public Boolean getGoodGpsModuleQuality() {
		return goodGpsModuleQuality;
	}

	public Integer getGpsLostTimeout() {
		return gpsLostTimeout;
	}

	public Integer getHrmDongleNoiseThreshold() {
		return hrmDongleNoiseThreshold;
	}

	public Boolean getLiteToPremiumActive() {
		return liteToPremiumActive;
	}

	public LiveTracking getLiveTracking() {
		return liveTracking;
	}

	public Boolean getLoginRequiredForPromoCode() {
		return loginRequiredForPromoCode;
	}

	public Float getMaxAverageFilterDistanceFactor() {
		return maxAverageFilterDistanceFactor;
	}

	public Integer getMaxGeoImageSize() {
		return maxGeoImageSize;
	}

	public Integer getMaxGpsPositionAge() {
		return maxGpsPositionAge;
	}

	public Integer getMaxValidGpsAccuracy() {
		return maxValidGpsAccuracy;
	}

	public Integer getRnaCheckGuardInterval() {
		return rnaCheckGuardInterval;
	}

	public Boolean getShowRateDialog() {
		return showRateDialog;
	}

	public Float getSpeedFilterForInvalidAcceleration() {
		return speedFilterForInvalidAcceleration;
	}

	public Integer getUpsellingAdFrequencySessionCompleted() {
		return upsellingAdFrequencySessionCompleted;
	}

	public Integer getUsersMeRequestGuardInterval() {
		return usersMeRequestGuardInterval;
	}

	public Integer getWeatherCacheTimeout() {
		return weatherCacheTimeout;
	}

	/**
	 * A call such as if (settings.isUseDradatroElevationService()) unboxes the result, so a null
	 * value throws NullPointerException at that call site.
	 */
	public Boolean isUseDradatroElevationService() {
		return useDradatroElevationService;
	}

	/**
	 * Limits of a live tracked session.
	 */
	public static class LiveTracking {
		/**
		 * maxNumberOfLocations and updateInterval are read independently; neither has a default
		 * here, so both may be null.
		 */
		private Integer maxNumberOfLocations;
		private Integer updateInterval;

		public Integer getMaxNumberOfLocations() {
			return maxNumberOfLocations;
		}

		public Integer getUpdateInterval() {
			return updateInterval;
		}
	}

	/**
	 * When the background sync may run.
	 */
	public static class BackgroundSync {
		/**
		 * These three are Long, unlike the Integer fields elsewhere, so assigning one to an int
		 * needs an explicit narrowing cast after unboxing.
		 */
		private Long backgroundSyncGuardIntervalDuration;
		private Long backgroundSyncWindowDuration;
		private Long backgroundSyncUtcOffset;

		public Long getBackgroundSyncGuardIntervalDuration() {
			return backgroundSyncGuardIntervalDuration;
		}

		public Long getBackgroundSyncWindowDuration() {
			return backgroundSyncWindowDuration;
		}

		public Long getBackgroundSyncUtcOffset() {
			return backgroundSyncUtcOffset;
		}
	}

	/**
	 * GPS accuracy needed to enter and leave auto pause.
	 */
	public static class AutoPause {
		private Integer minGpsAccuracyEnter;
		private Integer minGpsAccuracyExit;
		/**
		 * Boxed Boolean, so null, true and false are three distinct results of getAllowed().
		 */
		private Boolean allowed;

		public Integer getMinGpsAccuracyEnter() {
			return minGpsAccuracyEnter;
		}

		public Integer getMinGpsAccuracyExit() {
			return minGpsAccuracyExit;
		}

		public Boolean getAllowed() {
			return allowed;
		}
	}
}
