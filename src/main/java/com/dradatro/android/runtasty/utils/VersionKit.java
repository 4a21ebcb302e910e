/*
 * Counts app launches in the versionKit preferences file, keeping one total counter and one
 * counter per version code, and answers first-launch and launch-range questions from them.
 * incrementAppLaunchCount bumps both counters and must run at each launch before the queries,
 * since a count reads 1 only after one increment. It is a singleton whose static preferences and
 * editor are reassigned by every getInstance call.
 */
package com.dradatro.android.runtasty.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dradatro.android.runtasty.RuntastyApp;

import timber.log.Timber;

public class VersionKit {

    private static VersionKit versionKit = null;
    private static final String KEY_VERSION_KIT = "versionKit";
    private static final String KEY_VERSION_KIT_APP_LAUNCH_COUNT = "versionKitAppLaunchCount";
    private static final String KEY_VERSION_KIT_APP_VERSION_LAUNCH_COUNT = "versionKitAppVersionLaunchCount";
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    private VersionKit() {
    }

    public static VersionKit getInstance(Context context) {
        if (versionKit == null) {
            versionKit = new VersionKit();
        }
        prefs = context.getSharedPreferences(KEY_VERSION_KIT, Context.MODE_PRIVATE);
        editor = prefs.edit();
        return versionKit;
    }

    private String keyForVersion(int versionCode) {
        // Example: version code 12 gives versionKitAppVersionLaunchCount12.
        return KEY_VERSION_KIT_APP_VERSION_LAUNCH_COUNT + String.valueOf(versionCode);
    }

    public int currentVersionCode() {
        // Stays 0 when the package lookup fails, so the per-version counter then lands under the
        // key for version 0.
        int versionCode = 0;
        try {
            versionCode = RuntastyApp.getContext().getPackageManager().getPackageInfo(RuntastyApp.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.log(Log.ERROR, e);
        }
        return versionCode;
    }

    public boolean isFirstAppLaunch() {
        int firstAppLaunch = numberOfTotalAppLaunches();
        // True only on the very first launch of the app, after the count has been
        // incremented once.
        return (firstAppLaunch == 1);
    }

    public boolean isFirstAppLaunchForCurrentVersion() {
        int firstAppLaunch = numberOfTotalAppLaunchesForVersionCode(currentVersionCode());
        return (firstAppLaunch == 1);
    }

    public boolean isAppLaunchBetween(int atLeastNum, int atMostNum) {
        int totalAppLaunchCount = numberOfTotalAppLaunches();
        // Both bounds are inclusive, e.g. 3 to 5 holds for counts 3, 4 and 5.
        return totalAppLaunchCount >= atLeastNum && totalAppLaunchCount <= atMostNum;
    }

    public boolean isAppLaunchBetweenForVersion(int atLeastNum, int atMostNum, int versionCode) {
        int versionAppLaunchCount = numberOfTotalAppLaunchesForVersionCode(versionCode);
        return versionAppLaunchCount >= atLeastNum && versionAppLaunchCount <= atMostNum;
    }

    private int numberOfTotalAppLaunches() {
        // A key never written reads as 0, so before any increment every first-launch check is
        // false.
        return prefs.getInt(KEY_VERSION_KIT_APP_LAUNCH_COUNT, 0);
    }

    private int numberOfTotalAppLaunchesForVersionCode(int versionCode) {
        return prefs.getInt(keyForVersion(versionCode), 0);
    }

    public int numberOfTotalAppLaunchesForCurrentVersionCode() {
        return prefs.getInt(keyForVersion(currentVersionCode()), 0);
    }

    public void incrementAppLaunchCount() {
        // Both counters share one editor; apply updates the in-memory values at once, so a read
        // right after sees the new count.
        incrementTotalAppLaunchCount();
        incrementAppLaunchCountForCurrentVersionCode();
    }

    private void incrementTotalAppLaunchCount() {
        int totalLaunchCount = numberOfTotalAppLaunches();
        totalLaunchCount += 1;
        editor.putInt(KEY_VERSION_KIT_APP_LAUNCH_COUNT, totalLaunchCount);
        editor.apply();
    }

    private void incrementAppLaunchCountForCurrentVersionCode() {
        // The read and the write use the same version-code key, so each version counts its own
        // launches from 1.
        int appLaunchCount = numberOfTotalAppLaunchesForVersionCode(currentVersionCode());
        appLaunchCount += 1;
        editor.putInt(keyForVersion(currentVersionCode()), appLaunchCount);
        editor.apply();
    }
}
