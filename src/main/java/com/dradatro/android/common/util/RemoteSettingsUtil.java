/*
 * Fetches application settings from the web service and copies them into the locally stored remote
 * settings. updateRemoteSettings starts the request, and only a successful AppSettings response
 * reaches setRemoteSettings; errors and other responses change nothing. After copying, a sticky
 * RemoteSettingsChangedEvent is posted on the default EventBus so subscribers, including later
 * ones, see that values changed.
 */
package com.dradatro.android.common.util;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.settings.RemoteSettings;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import org.greenrobot.eventbus.EventBus;

public final class RemoteSettingsUtil {

    private RemoteSettingsUtil() {

    }

    /**
     * Fetches and stores the remote settings
     */
    public static void updateRemoteSettings() {
        // The request is asynchronous: this method returns at once and the result arrives in the
        // listener below.
        Webservice.getAppSettings(WebserviceDataWrapper.getAppSettingsHelper(), new NetworkListener() {

            @Override
            public void onSuccess(int requestCode, Object responseData) {
                // Only a non-null AppSettings response is applied; any other response type is
                // ignored.
                if (responseData != null && responseData instanceof AppSettings) {
                    setRemoteSettings((AppSettings) responseData);
                }
            }

            // On failure the stored settings keep their previous values, and nothing retries here.
            @Override
            public void onError(int requestCode, Exception exception, String message) {

            }
        });
    }

    /**
     * Internal method to store remote settings into the local settings
     *
     * @param appSettings the settings received from the server
     */
    private static void setRemoteSettings(AppSettings appSettings) {
        // Each top-level server value is forwarded even when null, leaving setOrRemoveIfNull to
        // handle missing values.
        RemoteSettings remoteSettings = Settings.getRemoteSettings();
        remoteSettings.adRequestInterval.setOrRemoveIfNull(appSettings.getAdRequestInterval());
        remoteSettings.upsellingAdFrequencySessionCompleted.setOrRemoveIfNull(appSettings.getUpsellingAdFrequencySessionCompleted());
        remoteSettings.enableCrossPromoScreen.setOrRemoveIfNull(appSettings.getEnableCrossPromoScreen());
        remoteSettings.loginRequiredForPromoCode.setOrRemoveIfNull(appSettings.getLoginRequiredForPromoCode());
        remoteSettings.usersMeRequestGuardInterval.setOrRemoveIfNull(appSettings.getUsersMeRequestGuardInterval());
        remoteSettings.liteToPremiumActive.setOrRemoveIfNull(appSettings.getLiteToPremiumActive());
        remoteSettings.elevationServiceRefreshRate.setOrRemoveIfNull(appSettings.getElevationServiceRefreshRate());
        remoteSettings.goodGpsAccuracy.setOrRemoveIfNull(appSettings.getGoodGpsAccuracy());
        remoteSettings.gpsLostTimeout.setOrRemoveIfNull(appSettings.getGpsLostTimeout());
        remoteSettings.maxAverageFilterDistanceFactor.setOrRemoveIfNull(appSettings.getMaxAverageFilterDistanceFactor());
        remoteSettings.maxGeoImageSize.setOrRemoveIfNull(appSettings.getMaxGeoImageSize());
        // Local field names do not always mirror the getter names, as here and for weatherTimeOut
        // and the flat gradient borders, so match by getter when adding fields.
        remoteSettings.gpsMaxPositionAge.setOrRemoveIfNull(appSettings.getMaxGpsPositionAge());
        // The two live tracking values come from the nested liveTracking object returned by
        // getLiveTracking.
        remoteSettings.liveTrackingMaxLocations.setOrRemoveIfNull(appSettings.getLiveTracking().getMaxNumberOfLocations());
        remoteSettings.maxValidGpsAccuracy.setOrRemoveIfNull(appSettings.getMaxValidGpsAccuracy());
        remoteSettings.speedFilterForInvalidAcceleration.setOrRemoveIfNull(appSettings.getSpeedFilterForInvalidAcceleration());
        remoteSettings.liveTrackingUpdateInterval.setOrRemoveIfNull(appSettings.getLiveTracking().getUpdateInterval());
        remoteSettings.useDradatroElevationService.setOrRemoveIfNull(appSettings.isUseDradatroElevationService());
        remoteSettings.hrmDongleNoiseThreshold.setOrRemoveIfNull(appSettings.getHrmDongleNoiseThreshold());
        remoteSettings.gradientFlatZoneBorderHigh.setOrRemoveIfNull(appSettings.getFlatGradientZoneBorderHigh());
        remoteSettings.gradientFlatZoneBorderLow.setOrRemoveIfNull(appSettings.getFlatGradientZoneBorderLow());
        remoteSettings.weatherTimeOut.setOrRemoveIfNull(appSettings.getWeatherCacheTimeout());
        remoteSettings.goodGpsModuleQuality.setOrRemoveIfNull(appSettings.getGoodGpsModuleQuality());
        remoteSettings.showRateDialog.setOrRemoveIfNull(appSettings.getShowRateDialog());
        remoteSettings.showRateDialog.setOrRemoveIfNull(appSettings.getShowRateDialog());
        remoteSettings.elevationServiceCanyonThreshold.setOrRemoveIfNull(appSettings.getElevationServiceCanyonThreshold());
        remoteSettings.appTurboPromotionCode.setOrRemoveIfNull(appSettings.getAppTurboPromotionCode());

        // When the background sync group is absent, its three local settings are left untouched
        // rather than removed.
        if (appSettings.getBackgroundSync() != null) {
            remoteSettings.backgroundSyncGuardIntervalDuration.setOrRemoveIfNull(appSettings.getBackgroundSync()
                    .getBackgroundSyncGuardIntervalDuration());
            remoteSettings.backgroundSyncWindowDuration.setOrRemoveIfNull(appSettings.getBackgroundSync()
                    .getBackgroundSyncWindowDuration());
            remoteSettings.backgroundSyncUtcOffset.setOrRemoveIfNull(appSettings.getBackgroundSync()
                    .getBackgroundSyncUtcOffset());
        }
        // The same rule holds for auto pause: without the group, its three settings keep their
        // stored values.
        if (appSettings.getAutoPause() != null) {
            remoteSettings.autoPauseAccuracyEnter.setOrRemoveIfNull(appSettings.getAutoPause().getMinGpsAccuracyEnter());
            remoteSettings.autoPauseAccuracyExit.setOrRemoveIfNull(appSettings.getAutoPause().getMinGpsAccuracyExit());
            remoteSettings.autoPauseAllowed.setOrRemoveIfNull(appSettings.getAutoPause().getAllowed());
        }
        remoteSettings.rnaCheckGuardInterval.setOrRemoveIfNull(appSettings.getRnaCheckGuardInterval());
        remoteSettings.enableNewRelic.setOrRemoveIfNull(appSettings.getEnableNewRelic());
        remoteSettings.enableHockeyCrashReporting.setOrRemoveIfNull(appSettings.getEnableHockeyCrashReporting());

        // Notify all interested components that the remote settings have been updated.
        EventBus.getDefault().postSticky(new RemoteSettingsChangedEvent());
    }
}
