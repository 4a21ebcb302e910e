package com.dradatro.android.common.util;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.settings.CommonSettings;
import com.dradatro.android.common.settings.Settings;

import java.util.Date;

/**
 * Static helpers that store the rating prompt state in CommonSettings.
 */
public abstract class AppRatingHelper {

    protected static final String TAG = "AppRatingHelper";

    /**
     * Called when the app rating was successful.
     */
    public static void saveAppRated(int defaultRateWaitingTime) {
        CommonSettings commonSettings = Settings.getCommonSettings();

        // store rating time, disable further prompts and remember the rated version
        commonSettings.appRatingTimestamp.set(Long.valueOf(new Date().getTime()));
        commonSettings.appRatingEnabled.set(Boolean.valueOf(false));
        // Records which version code was rated.
        commonSettings.appRatingRatedVersionCode.set(Integer.valueOf(ApplicationStatus.getInstance().getAppVersion().code));
    }

    /**
     * Disable from recurring rating again.
     */
    public static void disableRating(int defaultRateWaitingTime) {
        CommonSettings commonSettings = Settings.getCommonSettings();

        // Only the enabled flag changes. Timestamps and the rated version stay as they were.
        commonSettings.appRatingEnabled.set(Boolean.valueOf(false));
    }

    /**
     * Postpones the rating by storing the current time as last display time.
     */
    public static void postponeRating(int defaultRateWaitingTime) {
        CommonSettings commonSettings = Settings.getCommonSettings();

        // Only this timestamp changes. appRatingEnabled is left as it was.
        commonSettings.appRatingLastDisplayTime.set(Long.valueOf(new Date().getTime()));
    }

}
