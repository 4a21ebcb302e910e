/*
 * Builds the content provider facades named in the application's manifest metadata and caches them
 * in a static list. The two-argument getFacades reads a comma-separated list of class names and
 * creates each class by reflection with the application context. Later calls return the cached
 * list unchanged.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class FacadeUtils {

    /**
     * Filled by the first getFacades call that has a context; an empty list counts as not built,
     * so a build that produced nothing is tried again.
     */
    private static List<ContentProviderFacade> facades = new LinkedList<>();

    private static final String METADATA_CONTENT_PROVIDER_FACADES = "CONTENT_PROVIDER_FACADES";

    private static final String FACADES_DELIMITER = ",";

    private static final String TAG = "facadeUtils";

    public final static List<ContentProviderFacade> getFacades(Context context) {
        return getFacades(context, null);
    }

    /**
     * A null context returns the cache as it stands. pathPrefix reaches constructors only during
     * the build, so a later call with another prefix gets the facades built earlier. A failure
     * ends the loop, but the facades made before it are kept and cached.
     */
    @SuppressWarnings("unchecked")
    public final static List<ContentProviderFacade> getFacades(Context context, String pathPrefix) {
        List<ContentProviderFacade> result;
        if (context == null) {
            result = facades;
        } else if (facades == null || facades.isEmpty()) {
            result = new LinkedList<>();
            try {
                Context appContext = context.getApplicationContext();
                String pkg = appContext.getApplicationInfo().packageName;
                PackageManager pkgManager = appContext.getPackageManager();
                ApplicationInfo appinfo = pkgManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                // This local shadows the static field, which the assignment after the try block
                // writes. Whitespace is removed so "a.B, c.D" splits into a.B and c.D.
                String facades = appinfo.metaData.getString(METADATA_CONTENT_PROVIDER_FACADES).replaceAll("\\s", "");
                String[] classes = facades.split(FACADES_DELIMITER);
                for (String facadeClass : classes) {
                    Class<? extends ContentProviderFacade> clazz = (Class<? extends ContentProviderFacade>) Class.forName(facadeClass);
                    ContentProviderFacade newInstance;
                    try {
                        // The (Context) constructor is used only when no (Context, String)
                        // constructor exists.
                        newInstance = clazz.getConstructor(Context.class, String.class).newInstance(appContext, pathPrefix);
                    } catch (NoSuchMethodException e) {
                        newInstance = clazz.getConstructor(Context.class).newInstance(appContext);
                    }
                    result.add(newInstance);
                }

            } catch (Exception e) {
                Log.e(TAG, "exception while creating the facades: " + e.getMessage(), e);
            }
            facades = result;

        } else {
            result = facades;
        }
        return result;
    }

}
