package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Expert mode: developer builds declare this activity, and only then are the endpoint settings
 * (webserviceUrl, hubsUrl) used instead of the fixed production or staging endpoints.
 */
public class ExpertModeProviderActivity extends Activity {

    /**
     * True when this build declares the expert mode activity and it is enabled.
     */
    public static boolean isExpertModeInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, ExpertModeProviderActivity.class), 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isExpertModeEnabled(Context context) {
        return isExpertModeInstalled(context);
    }
}
