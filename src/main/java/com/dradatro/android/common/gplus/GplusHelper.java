package com.dradatro.android.common.gplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ShareCompat;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

/**
 * Static helpers for sharing a social media post as plain text through one fixed app package, and
 * for checking whether that package is installed.
 */
public class GplusHelper {
    public static boolean startSharingActivity(Activity activityForResult,
                                               final SocialMediaPostResponse data) {
        // The text is the message, a blank line, then the URL; setPackage limits the intent to
        // that single app.
        Intent shareIntent = ShareCompat.IntentBuilder.from(activityForResult)
                .setText(data.getMessage() + "\n\n" + data.getUrl()).setType("text/plain").getIntent()
                .setPackage("com.google.android.apps.plus");
        try {
            activityForResult.startActivityForResult(shareIntent, 101);
            // Returns false instead of throwing when no activity can handle the intent, such as
            // when the app is missing.
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }

    public static boolean isGooglePlusInstalled(final Context ctx) {
        PackageManager mPackageManager = ctx.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, so any exception is read as not
            // installed.
            mPackageManager.getPackageInfo("com.google.android.apps.plus", PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
