/*
 * Tracks the downloaded React Native bundle in use: its version, its file name and an optional
 * fixed archive JSON are stored in private shared preferences, while bundle files live under a
 * bundles folder in the app's files directory. The current bundle path is that folder plus the
 * stored file name, and cleanup removes folders the stored name no longer refers to.
 */
package com.dradatro.android.content.rna;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

@SuppressWarnings({"SameReturnValue", "WeakerAccess"})
public class BundleHelper {

    public static final String BUNDLE_FILE_NAME = "content.bundle";
    private static final String DIR_BUNDLES = "bundles";

    private static final String KEY_CURRENT_BUNDLE_VERSION = "currentBundleVersion";
    private static final String KEY_CURRENT_BUNDLE_FILE_NAME = "currentBundleFileName";
    private static final String KEY_FIXED_RNA_JSON = "fixedRnaJson";
    private static final String SHARED_PREFERENCES = "prefs_bundle_helper";

    private final SharedPreferences preferences;
    private String bundlePath;

    public BundleHelper(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Resolved once here; deleteOldBundles instead recomputes the folder from the context it
        // is given.
        bundlePath = getBundlePath(context);
    }

    public String getCurrentBundleVersion() {
        return preferences.getString(KEY_CURRENT_BUNDLE_VERSION, null);
    }

    public void setCurrentBundleVersion(String currentBundleVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CURRENT_BUNDLE_VERSION, currentBundleVersion);
        // commit writes synchronously, so the value is stored before this returns; passing null
        // removes the key.
        editor.commit();
    }

    public String getCurrentBundleFileName() {
        return preferences.getString(KEY_CURRENT_BUNDLE_FILE_NAME, null);
    }

    public void setCurrentBundleFileName(String currentBundleFileName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CURRENT_BUNDLE_FILE_NAME, currentBundleFileName);
        editor.commit();
    }

    public String getFixedRnaJson() {
        return preferences.getString(KEY_FIXED_RNA_JSON, null);
    }

    public void setFixedRnaJson(String fixedRnaJson) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FIXED_RNA_JSON, fixedRnaJson);
        editor.commit();
    }

    public boolean hasFixedRna() {
        return getFixedRnaJson() != null;
    }

    public String getCurrentBundle() {
        // Without a stored file name there is no path; otherwise a name such as v3/content.bundle
        // gives filesDir/bundles/v3/content.bundle.
        if (getCurrentBundleFileName() == null) {
            return null;
        }
        return bundlePath + File.separator + getCurrentBundleFileName();
    }

    public boolean hasBundle() {
        boolean hasBundle = false;
        if (getCurrentBundleFileName() != null) {
            File f = new File(getCurrentBundle());
            hasBundle = f.exists();
        }
        return hasBundle;
    }

    public static String getBundlePath(Context context) {
        String baseDir = context.getFilesDir().toString();
        return baseDir + File.separator + DIR_BUNDLES;
    }

    public void reset(Context context) {
        // Preferences are cleared first so that deleteOldBundles sees no current file name and
        // deletes every entry in the bundles folder.
        setCurrentBundleFileName(null);
        setCurrentBundleVersion(null);
        setFixedRnaJson(null);
        deleteOldBundles(context);
    }

    public void deleteOldBundles(Context context) {
        File bundlePath = new File(getBundlePath(context));
        // listFiles returns null when the folder does not exist, so nothing is done then.
        if (bundlePath.listFiles() != null) {
            String currentBundleFileName = getCurrentBundleFileName();
            for (File f : bundlePath.listFiles()) {
                // With no current bundle every entry goes; otherwise only directories whose names
                // do not occur inside the current file name are removed, and plain files stay.
                // Example: current v12/content.bundle keeps folder v12 and deletes v11.
                if (currentBundleFileName == null ||
                        (f.isDirectory() && !currentBundleFileName.contains((f.getName())))) {
                    deleteRecursive(f.getAbsoluteFile());
                }
            }
        }
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Children are removed first because a directory can only be deleted once it is empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child.getAbsoluteFile());
            }
        }
        fileOrDirectory.delete();
    }

}
