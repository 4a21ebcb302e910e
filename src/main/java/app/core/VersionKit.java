/*
 * Lazily created singleton that reads the app's version code from the package manager and a launch
 * count from the "versionKit" shared preferences. getInstance must run before the static
 * getLaunchCount, since getInstance is what sets prefs.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class VersionKit {

    private Context context;

    private static VersionKit instance = null;

    /* Keys */
    private static final String PREFS_TAG = "versionKit";
    private static final String VERSION_KIT_LAUNCH_COUNT_KEY = "versionKitAppLaunchCount";
    private static final String VERSION_KIT_APP_VERSION_LAUNCH_COUNT_KEY = "versionKitAppVersionLaunchCount";

    public static SharedPreferences prefs;

    private VersionKit(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's application context is kept for good, but prefs is reassigned from the
     * passed context on every call.
     */
    public static VersionKit getInstance(Context context) {
        if (instance == null) {
            instance = new VersionKit(context);
        }
        prefs = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * Appends the version code to the per-version prefix: 42 gives
     * "versionKitAppVersionLaunchCount42".
     */
    public static String getLaunchCountKey(int versionCode) {
        return VERSION_KIT_APP_VERSION_LAUNCH_COUNT_KEY + String.valueOf(versionCode);
    }

    /**
     * Returns 0 when the package lookup fails, after logging a warning.
     */
    public final int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning(e);
        }
        return versionCode;
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    public static int getLaunchCount() {
        return prefs.getInt(VERSION_KIT_LAUNCH_COUNT_KEY, 0);
    }

}
