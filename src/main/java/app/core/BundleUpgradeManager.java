/*
 * Switches the app to a newly downloaded content bundle, or records it for later when upgrades are
 * not allowed. On the allowed path it stores the bundle file name and version in the bundle
 * helper's preferences, then reinitializes the React Native manager, reports a debug tracking
 * event with the stored version and notifies the update service. On the denied path it only keeps
 * the file name and version in the pending fields and sets the pending flag.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dradatro.android.content.rna.RnaUpdateService;

public final class BundleUpgradeManager {
    /**
     * Set when an upgrade is denied and cleared when one runs.
     */
    private boolean upgradePending = false;
    private boolean upgradeAllowed = true;
    private String pendingBundleFileName = "";
    private String pendingBundleVersion = "";

    public final void upgradeBundle(@NonNull Context context, @NonNull String bundleFileName, @NonNull String bundleVersion) {
        if (this.upgradeAllowed) {
            Logger.withTag("BundleLoadingManager").d("RNA bundle upgrade allowed, upgrading");
            RnaBundleHelper rnaBundleHelper = new RnaBundleHelper(context);
            ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
            this.upgradePending = false;
            SharedPreferences.Editor edit = rnaBundleHelper.preferences.edit();
            edit.putString("currentBundleFileName", bundleFileName);
            // commit writes synchronously, so both keys are stored before the manager is
            // reinitialized below.
            edit.commit();
            edit = rnaBundleHelper.preferences.edit();
            edit.putString("currentBundleVersion", bundleVersion);
            edit.commit();
            reactNativeManager.reinitialize(false);
            EventTracker eventTracker = reactNativeManager.hostListener;
            // Read back from preferences, falling back to the helper's built-in version if the key
            // is missing; normally this equals bundleVersion just committed.
            String storedVersion = rnaBundleHelper.preferences.getString("currentBundleVersion", rnaBundleHelper.version);
            Intrinsics.checkParameterIsNotNull("content_bundle_download_succeeded", "action");
            Intrinsics.checkParameterIsNotNull(storedVersion, "label");
            eventTracker.sendEvent("debug", "content_bundle_download_succeeded", storedVersion, null);
            RnaUpdateService.notifyUpgraded(context);
            Logger.withTag("BundleLoadingManager").d("success, new bundle file: " + bundleFileName + ", version: " + bundleVersion);
            return;
        }
        Logger.withTag("BundleLoadingManager").d("RNA bundle upgrade denied");
        this.upgradePending = true;
        this.pendingBundleFileName = bundleFileName;
        this.pendingBundleVersion = bundleVersion;
    }
}
