/*
 * Static helpers shared by the app: device and network checks, a fixed schema version, deep
 * comparison of two Bundles, reading the major number of a semantic version, and pulling a file
 * name out of an archive's download URL. One shared Gson turns archive attributes into JSON and
 * back, and another helper opens the "content" SharedPreferences.
 */
package app.core;

import com.github.zafarkhaja.semver.Version;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

public abstract class AppUtils {

    /**
     * One Gson with default settings is reused by toJson and fromJson.
     */
    private static final Gson gson = new GsonBuilder().create();

    public static boolean isTablet(@NonNull Context context) {
        // A smallest width of 600dp or more counts as a tablet, e.g. 600 gives true and 599 gives
        // false.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no active network, which is reported as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int getSchemaVersion() {
        return 14;
    }

    /**
     * Two nulls count as equal; one null or a different size does not. Each key of a is then
     * checked: nested Bundles are compared by recursion, other values with equals, and a null on
     * one side only fails. Example: {k: 1} and {k: 1} give true, and {k: 1} and {k: 2} give false.
     */
    public static boolean bundlesEqual(final Bundle a, final Bundle b) {
        if (a != null || b != null) {
            if (a == null || b == null || a.size() != b.size()) {
                return false;
            }

            for (String key : a.keySet()) {
                final Object aValue = a.get(key);
                final Object bValue = b.get(key);

                if (aValue == null && bValue != null || aValue != null && bValue == null) {
                    return false;
                }
                else  if (aValue instanceof Bundle && bValue instanceof Bundle) {
                    if (!bundlesEqual((Bundle) aValue, (Bundle) bValue)) {
                        return false;
                    }
                } else if (aValue != null && !aValue.equals(bValue)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Example: "3.1.4" gives 3; a string that is not a semantic version makes the library throw.
     */
    public static int getMajorVersion(String version) {
        return Version.valueOf(version).getMajorVersion();
    }

    public static String getArchiveFileName(RelationshipResource<ReactNativeArchiveAttributes> archiveResource) {
        if (archiveResource == null
                || archiveResource.getAttributes() == null
                || TextUtils.isEmpty(archiveResource.getAttributes().downloadUrl)){
            return null;
        }
        String downloadUrl = archiveResource.getAttributes().downloadUrl;
        int lastSlashIndex = downloadUrl.lastIndexOf("/");
        int url = downloadUrl.length();
        int paramIndex = downloadUrl.indexOf("?");
        if (paramIndex != -1 && paramIndex >= lastSlashIndex) {
            url = paramIndex;
        }
        return downloadUrl.substring(lastSlashIndex + 1, url);
    }

    /**
     * URLUtil.isValidUrl checks only the URL's scheme prefix, so a value may pass here and still
     * fail to download.
     */
    public static boolean hasValidDownloadUrl(RelationshipResource<ReactNativeArchiveAttributes> archiveResource) {
        return archiveResource != null && archiveResource.getAttributes() != null && !TextUtils.isEmpty(archiveResource.getAttributes().downloadUrl) && URLUtil.isValidUrl(archiveResource.getAttributes().downloadUrl);
    }

    public static String toJson(ReactNativeArchiveAttributes data) {
        return gson.toJson(data);
    }

    public static ReactNativeArchiveAttributes fromJson(String json) {
        return gson.fromJson(json, ReactNativeArchiveAttributes.class);
    }

    /**
     * Gets the SharedPreferences instance for a file named "content" in private mode. That means the SharedPreferences
     * instance can be accessed by the app only.
     *
     * @param context the app's context.
     * @return the SharedPreferences instance for file "content".
     */
    public static SharedPreferences getContentPreferences(@NonNull Context context) {
        // Goes through the application context, so any context passed in opens the same file.
        return context.getApplicationContext().getSharedPreferences("content", Context.MODE_PRIVATE);
    }
}
