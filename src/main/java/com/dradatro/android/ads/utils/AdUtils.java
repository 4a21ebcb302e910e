package com.dradatro.android.ads.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

/**
 * Device helpers of the ads library: the country and language an ad is targeted by, the
 * connectivity check before a network ad is requested, and opening a house ad's target.
 */
public final class AdUtils {

    private static final String TAG = "AdUtils";

    private AdUtils() {
    }

    /** The country code of the device's locale, e.g. "AT"; the key of the providers per country. */
    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static boolean isInternetConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** Opens the url in a browser; nothing happens when no app can open it. */
    public static void openUrlNoError(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "openUrlNoError: " + url, e);
        }
    }

    private static Locale getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }
}
