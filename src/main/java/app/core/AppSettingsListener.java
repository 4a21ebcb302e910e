/*
 * Applies server-sent settings to the app: when onSuccess receives an AppSettings object, each
 * value is copied into the shared static PreferenceHolder.config, which is created first if
 * absent. Two nested groups, background sync and auto pause, are copied only when present. Once
 * all values are stored, a sticky RemoteSettingsChangedEvent is posted on the default EventBus so
 * subscribers can re-read the config. Payloads of any other type leave the config unchanged and
 * post no event.
 */
package app.core;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class AppSettingsListener implements ResultCallback2 {
    @Override
    public final void onSuccess(final int addedObjects, final Object data) {
        // The instanceof test is false for null, so null data and any other payload type skip both
        // the config update and the event.
        if (data != null && data instanceof AppSettings) {
            AppSettings settings = (AppSettings) data;
            // Creating the holder lazily gives the setters below a target even when no config
            // exists yet; an existing config is updated in place, so values not set here keep what
            // they held before.
            if (PreferenceHolder.config == null) {
                PreferenceHolder.config = new AppConfig();
            }
            PreferenceHolder.config.adRequestInterval.set(settings.getAdRequestInterval());
            PreferenceHolder.config.upsellingAdFrequencySessionCompleted.set(settings.getUpsellingAdFrequencySessionCompleted());
            PreferenceHolder.config.enableCrossPromoScreen.set(settings.getEnableCrossPromoScreen());
            PreferenceHolder.config.loginRequiredForPromoCode.set(settings.getLoginRequiredForPromoCode());
            PreferenceHolder.config.usersMeRequestGuardInterval.set(settings.getUsersMeRequestGuardInterval());
            PreferenceHolder.config.liteToPremiumActive.set(settings.getLiteToPremiumActive());
            PreferenceHolder.config.elevationServiceRefreshRate.set(settings.getElevationServiceRefreshRate());
            PreferenceHolder.config.goodGpsAccuracy.set(settings.getGoodGpsAccuracy());
            PreferenceHolder.config.gpsLostTimeout.set(settings.getGpsLostTimeout());
            PreferenceHolder.config.maxAverageFilterDistanceFactor.set(settings.getMaxAverageFilterDistanceFactor());
            PreferenceHolder.config.maxGeoImageSize.set(settings.getMaxGeoImageSize());
            PreferenceHolder.config.gpsMaxPositionAge.set(settings.getMaxGpsPositionAge());
            PreferenceHolder.config.liveTrackingMaxLocations.set(settings.getLiveTracking().getMaxNumberOfLocations());
            PreferenceHolder.config.maxValidGpsAccuracy.set(settings.getMaxValidGpsAccuracy());
            PreferenceHolder.config.speedFilterForInvalidAcceleration.set(settings.getSpeedFilterForInvalidAcceleration());
            PreferenceHolder.config.liveTrackingUpdateInterval.set(settings.getLiveTracking().getUpdateInterval());
            PreferenceHolder.config.useOwnElevationService.set(settings.isUseDradatroElevationService());
            PreferenceHolder.config.hrmDongleNoiseThreshold.set(settings.getHrmDongleNoiseThreshold());
            PreferenceHolder.config.flatZoneBorderHigh.set(settings.getFlatGradientZoneBorderHigh());
            PreferenceHolder.config.flatZoneBorderLow.set(settings.getFlatGradientZoneBorderLow());
            PreferenceHolder.config.weatherCacheTimeOut.set(settings.getWeatherCacheTimeout());
            PreferenceHolder.config.goodGpsModuleQuality.set(settings.getGoodGpsModuleQuality());
            PreferenceHolder.config.showRateDialog.set(settings.getShowRateDialog());
            PreferenceHolder.config.showRateDialog.set(settings.getShowRateDialog());
            PreferenceHolder.config.elevationServiceCanyonThreshold.set(settings.getElevationServiceCanyonThreshold());
            PreferenceHolder.config.appTurboPromotionCode.set(settings.getAppTurboPromotionCode());
            // Background sync settings are an optional nested object; when the server omits it,
            // the three stored sync values keep their previous contents instead of being cleared.
            if (settings.getBackgroundSync() != null) {
                PreferenceHolder.config.backgroundSyncGuardIntervalDuration.set(settings.getBackgroundSync().getBackgroundSyncGuardIntervalDuration());
                PreferenceHolder.config.backgroundSyncWindowDuration.set(settings.getBackgroundSync().getBackgroundSyncWindowDuration());
                PreferenceHolder.config.backgroundSyncUtcOffset.set(settings.getBackgroundSync().getBackgroundSyncUtcOffset());
            }
            // Auto pause follows the same rule: without the nested object the stored accuracy
            // thresholds and allowed flag stay as they were.
            if (settings.getAutoPause() != null) {
                PreferenceHolder.config.autoPauseAccuracyEnter.set(settings.getAutoPause().getMinGpsAccuracyEnter());
                PreferenceHolder.config.autoPauseAccuracyExit.set(settings.getAutoPause().getMinGpsAccuracyExit());
                PreferenceHolder.config.autoPauseAllowed.set(settings.getAutoPause().getAllowed());
            }
            PreferenceHolder.config.rnaCheckGuardInterval.set(settings.getRnaCheckGuardInterval());
            PreferenceHolder.config.remoteSettingEnableNewRelic.set(settings.getEnableNewRelic());

            // The event is posted only after every setter above has run, so a subscriber reacting
            // to it reads the complete new config. postSticky keeps the latest event on the bus,
            // so a subscriber that registers later still receives it.
            RemoteSettingsChangedEvent event = new RemoteSettingsChangedEvent();
            EventBus.getDefault().postSticky(event);
        }
    }

    @Override
    public final void onError(final int requestCode, final Exception exception, final String errorMessage) {
    }
}
