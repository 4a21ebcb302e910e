/*
 * Reads the app's version code and name from the package manager on first use and caches them in
 * one process-wide instance; versions are ordered by code alone.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion implements Comparable {

    public int code;

    public String name;

    /**
     * volatile, so the double-checked lookup in get sees a fully built instance published by
     * another thread.
     */
    private static volatile AppVersion instance;

    @Override
    public int compareTo(Object another) {
        // Names are ignored: code 12 sorts after code 9 whatever the names say. A non-AppVersion
        // argument throws ClassCastException.
        return Integer.valueOf(this.code).compareTo(((AppVersion)another).code);
    }

    private AppVersion(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static AppVersion get(Context context) {
        if (instance == null) {
            synchronized (AppVersion.class) {
                if (instance == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        String packageName = context.getApplicationInfo().packageName;
                        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

                        instance = new AppVersion(info.versionCode, info.versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A failed lookup is rethrown unchecked, so get never returns null and
                        // instance stays unset for a later call to retry.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return instance;
    }
}
