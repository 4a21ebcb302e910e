/*
 * Static helpers for display metrics, a supported-language code, storage permission and
 * installed-package checks; each method reads platform state when called and keeps nothing between
 * calls.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceUtils {

    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, so 26 px.
     */
    public static int dpToPx(Context context, int dp) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5F);
    }

    /**
     * True for densities up to and including DENSITY_HIGH (240 dpi), so hdpi screens count as low
     * density.
     */
    public static boolean isLowDensity(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * Reads system-wide resources, so no Context is needed; getScreenWidth works the same way.
     */
    public static int getScreenHeight() {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Maps the default locale's language to one of six codes; any language other than German,
     * French, Italian, Spanish or Portuguese falls back to "en".
     */
    public static String getLanguageCode() {
        final Locale current = Locale.getDefault();
        final String inUse = current.getLanguage();

        if (inUse.equals(Locale.GERMAN.getLanguage())) {
            return "de";
        } else if (inUse.equals(Locale.FRENCH.getLanguage())) {
            return "fr";
        } else if (inUse.equals(Locale.ITALIAN.getLanguage())) {
            return "it";
        } else if (inUse.equals(new Locale("es", "ES").getLanguage())) {
            return "es";
        } else if (inUse.equals(new Locale("pt", "PT").getLanguage())) {
            return "pt";
        } else {
            return "en";
        }
    }

    /**
     * Returns true only when write access is already granted; otherwise it asks for both read and
     * write with request code 1 and returns false, so the outcome arrives later in the activity's
     * permission callback.
     */
    public static boolean requestStoragePermission(Activity activity) {
        final int permission = ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
            return false;
        }

        return true;
    }

    /**
     * A NameNotFoundException from the lookup is what signals that the package is not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            final PackageManager manager = context.getPackageManager();
            //noinspection deprecation
            manager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

}
