package com.dradatro.android.runtasty.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Utils {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String DRAWABLE_IMAGE_RESOURCE = "drawable";

    private Utils() {
    }

    public static int convertDipToPixels(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static boolean isDensityHDPIOrLower(Context ctx) {
        int density = ctx.getResources().getDisplayMetrics().densityDpi;
        return (density <= DisplayMetrics.DENSITY_HIGH);
    }

    public static int getScreenHeight() {
        // Uses the system display metrics, not those of an app context.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Get the currentLanguageCode for the application, defaulting to english if nothing else works.
     * Attention, languages are hardcoded here, if other suitable languages are supported, they have to be added here as well.
     *
     * @return ISO language code as String
     */
    public static String getCurrentLanguageCode() {
        String result;
        // Only the language is compared, so any Spanish or Portuguese region maps to "es" or "pt".
        String currentLanguageCode = Locale.getDefault().getLanguage();

        if (currentLanguageCode.equals(Locale.GERMAN.getLanguage())) {
            result = "de";
        } else if (currentLanguageCode.equals(Locale.FRENCH.getLanguage())) {
            result = "fr";
        } else if (currentLanguageCode.equals(Locale.ITALIAN.getLanguage())) {
            result = "it";
        } else if (currentLanguageCode.equals(new Locale("es", "ES").getLanguage())) {
            result = "es";
        } else if (currentLanguageCode.equals(new Locale("pt", "PT").getLanguage())) {
            result = "pt";
        } else {
            result = "en";
        }
        return result;
    }

    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not have permission then the user will be prompted to grant permissions
     *
     * @param activity The {@link Activity}
     * @return true if the app may already write on the external storage, otherwise false
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        boolean isStoragePermissionGranted = true;
        // Check if we have write permission

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            // The request is asynchronous and the answer comes to the activity's permission result
            // callback with request code 1. So false is returned even if the user then grants it.
            isStoragePermissionGranted = false;
        }

        return isStoragePermissionGranted;
    }

    /**
     * Check if the app with the provided packageName is installed or not
     * @param context The {@link Context}
     * @param packageName the package name of the app
     * @return Boolean True if the app is installed otherwise false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags are 0 because only the package's existence matters.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
