/*
 * Tracks the current content bundle in private preferences and resolves it to a path: names
 * starting with assets are used as they are, others are files under the app's bundles directory.
 * Without a stored name the built-in asset bundle is used. clearBundles forgets the stored choice
 * and deletes bundle directories that the current name does not refer to.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class RnaBundleHelper {
    private String bundleDirectory;
    public final String defaultBundleUri;
    public final SharedPreferences preferences;
    public final String version = "14.2.5";
    private static final String bundlePath = String.format("rna-%s/content.bundle", "14.2.5");

    public RnaBundleHelper(Context context) {
        this.preferences = context.getSharedPreferences("prefs_bundle_helper", Context.MODE_PRIVATE);
        this.bundleDirectory = getBundlesDirectory(context);
        this.defaultBundleUri = new StringBuilder("assets://").append(bundlePath).toString();
    }

    public final String getCurrentBundlePath() {
        String currentBundleFileName = this.preferences.getString("currentBundleFileName", this.defaultBundleUri);
        return currentBundleFileName == null ? null : (currentBundleFileName.startsWith("assets") ? currentBundleFileName : this.bundleDirectory + File.separator + currentBundleFileName);
    }

    public final boolean isCurrentBundleAvailable() {
        String currentBundleFileName = this.preferences.getString("currentBundleFileName", this.defaultBundleUri);
        // Asset bundles are taken as present; a file bundle counts only if it exists on disk.
        return (currentBundleFileName != null && currentBundleFileName.startsWith("assets")) ? true : currentBundleFileName != null ? new File(getCurrentBundlePath()).exists() : false;
    }

    public static String getBundlesDirectory(Context context) {
        return context.getFilesDir().toString() + File.separator + "bundles";
    }

    public final void clearBundles(Context context) {
        SharedPreferences.Editor edit = this.preferences.edit();
        // Putting null through putString removes the key, so later reads return the default asset
        // URI.
        edit.putString("currentBundleFileName", null);
        edit.commit();
        edit = this.preferences.edit();
        edit.putString("currentBundleVersion", null);
        edit.commit();
        edit = this.preferences.edit();
        edit.putString("fixedRnaJson", null);
        edit.commit();
        // Runs after the keys are removed, so it compares directory names against the default
        // asset URI.
        deleteStaleBundles(context);
    }

    private void deleteStaleBundles(Context context) {
        File file = new File(getBundlesDirectory(context));
        if (file.listFiles() != null) {
            String currentBundleFileName = this.preferences.getString("currentBundleFileName", this.defaultBundleUri);
            for (File bundleFile : file.listFiles()) {
                // Directories are deleted only when their name does not occur in the current name;
                // plain files are kept unless the stored name is null.
                if (currentBundleFileName == null || (bundleFile.isDirectory() && !currentBundleFileName.contains(bundleFile.getName()))) {
                    deleteRecursively(bundleFile.getAbsoluteFile());
                }
            }
        }
    }

    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File deleteRecursively : listFiles) {
                deleteRecursively(deleteRecursively.getAbsoluteFile());
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // result is not checked.
        file.delete();
    }
}
