package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Country rules for the default units, and facts about the installation.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** True when the app came with the system image. */
    public static boolean isAppPreinstalled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isOutsideUsUk(Locale locale) {
        String country = locale.getCountry();
        return !"US".equalsIgnoreCase(country) && !"GB".equalsIgnoreCase(country);
    }

    public static boolean isNotUs(Locale locale) {
        return !"US".equalsIgnoreCase(locale.getCountry());
    }

    /** 0 for countries weighing in kilograms, 1 for the US (pounds), 2 for the UK (stones). */
    public static int getCountryCategory(Locale locale) {
        String country = locale.getCountry();
        if ("US".equalsIgnoreCase(country)) {
            return 1;
        }
        if ("GB".equalsIgnoreCase(country)) {
            return 2;
        }
        return 0;
    }

    public static int getDaysSinceFirstLaunch() {
        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = new AppPreferences();
        }
        long firstAppStart = PreferenceHolder.preferences.firstAppStart.get();
        if (firstAppStart == 0) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstAppStart);
    }
}
