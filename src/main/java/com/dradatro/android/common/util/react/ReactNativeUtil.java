/*
 * Builds a React base configuration provider from a single dev-mode flag and controls how often a
 * React Native bundle update is requested. The guarded path reads the last check time and a major
 * version from default shared preferences. When a check is due, the user is logged in and has the
 * "canSeeNewsFeed" ability, it records the time and version and starts RnaUpdateService with a
 * webservice config built from the app key, app secret and access token.
 */
package com.dradatro.android.common.util.react;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.content.net.RtWebserviceConfig;
import com.dradatro.android.content.react.ReactBaseConfigurationProvider;
import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.AbilityUtil;

public abstract class ReactNativeUtil {

    public static ReactBaseConfigurationProvider getReactBaseConfigurationProvider(final Application application, final boolean devModeEnabled) {
        // Availability, dev mode and developer support all return the same devModeEnabled value.
        return new ReactBaseConfigurationProvider() {
            @Override
            public Application getApplication() {
                return application;
            }

            @Override
            public boolean isReactNativeDevModeEnabled() {
                return devModeEnabled;
            }

            @Override
            public boolean isAvailable() {
                return devModeEnabled;
            }

            @Override
            public boolean isDeveloperSupportEnabled() {
                return devModeEnabled;
            }
        };
    }

    public static void checkForBundleUpdateBaseGuarded(Context context, String baseUrl, String versionName) {
        if (ReactNativeUtil.shouldCheckForNewBundle(context)) {
            ReactNativeUtil.checkForBundleUpdateBase(context, baseUrl, versionName);
        }
    }

    public static void checkForBundleUpdateBase(Context context, String baseUrlHubs, String versionName) {
        if (ReactNativeUtil.canSeeNewsFeed() && User.get().isUserLoggedIn()) {
            SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            // The timestamp and major version are saved before the service starts, so the guard
            // interval runs from the attempt whether or not the update succeeds.
            defaultPref.edit().putLong(KEY_LAST_RNA_CHECK_TIMESTAMP, System.currentTimeMillis()).apply();
            defaultPref.edit().putInt(KEY_LAST_RNA_MAJOR_VERSION, RNA_MAJOR_VERSION).apply();

            RnaUpdateService.start(context, getRtWebserviceConfig(context, baseUrlHubs, versionName));
        }
    }

    public static RtWebserviceConfig getRtWebserviceConfig(Context context, String baseUrlHubs, String versionName) {
        String appKey = context.getPackageName();
        String appSecret = ApplicationStatus.getInstance().getAppSecret();
        String accessToken = User.get().getAccessToken(context);
        String appVersion = versionName;
        // Drops everything from the first "@" on, for example "6.2.0@debug" becomes "6.2.0"; a
        // name without "@" is used unchanged.
        if (appVersion.contains("@")) {
            appVersion = appVersion.substring(0, appVersion.indexOf("@"));
        }
        return RtWebserviceConfig.newInstance(baseUrlHubs, appKey, appVersion, appSecret, accessToken);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestRedboxPermission(Context context, boolean isRedboxEnabled) {
        // Runs only on API 23 or higher when overlay permission is missing; it shows a toast and
        // opens this package's overlay settings screen. FLAG_ACTIVITY_NEW_TASK is needed when the
        // context is not an activity.
        if (isRedboxEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Toast.makeText(context, "Please give permission to draw over other apps", Toast.LENGTH_LONG).show();
            Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            serviceIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(serviceIntent);
        }
    }

    public static boolean shouldCheckForNewBundle(Context context) {
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        long lastCheck = defaultPref.getLong(KEY_LAST_RNA_CHECK_TIMESTAMP, 0);
        int lastCheckMajorVersion = defaultPref.getInt(KEY_LAST_RNA_MAJOR_VERSION, 0);

        // The remote interval is read as an int and widened to long, then compared in milliseconds
        // against System.currentTimeMillis.
        long guardInterval = com.dradatro.android.common.settings.Settings.getRemoteSettings().rnaCheckGuardInterval.get().intValue();

        // True when no check was ever stored (0), when the stored major version differs from
        // RNA_MAJOR_VERSION, or when the interval has passed; for example lastCheck 1000, interval
        // 500 and now 1600 gives 1500 < 1600, so a check is due.
        return (lastCheck == 0 || (lastCheckMajorVersion != RNA_MAJOR_VERSION) || (lastCheck + guardInterval < System.currentTimeMillis()));
    }

    public static boolean canSeeNewsFeed() {
        return AbilityUtil.getInstance().hasAbility("canSeeNewsFeed");
    }

    private static final String KEY_LAST_RNA_CHECK_TIMESTAMP = "lastRNACheckTimestamp";
    private static final String KEY_LAST_RNA_MAJOR_VERSION = "lastRNAMajorVersion";
    // a changed major version forces a new bundle check
    private static final int RNA_MAJOR_VERSION = 7;
}
