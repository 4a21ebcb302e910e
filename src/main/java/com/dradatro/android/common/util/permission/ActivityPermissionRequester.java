/*
 * Adapts an Activity to PermissionRequester, so PermissionHelper can issue runtime permission
 * requests through ActivityCompat. Results are reported back to the activity when it implements
 * PermissionListener.
 */
package com.dradatro.android.common.util.permission;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

public class ActivityPermissionRequester extends PermissionRequester {

    /**
     * Held weakly, so a pending request kept by PermissionHelper does not keep the activity alive;
     * isValid reports whether the activity is still reachable.
     */
    private WeakReference<Activity> activity;

    public ActivityPermissionRequester(Activity activity, int permissionKey) {
        super(permissionKey);
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity.get(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity.get(), permission);
    }

    @Override
    boolean isValid() {
        return activity.get() != null;
    }

    @Override
    public Context getContext() {
        return activity.get();
    }

    @Override
    public void onPermissionGranted() {
        Activity activityInstance = activity.get();
        // Results reach the activity only if it is still reachable and implements
        // PermissionListener; otherwise they are dropped silently.
        if (activityInstance instanceof PermissionListener) {
            ((PermissionListener) activityInstance).onPermissionGranted(getPermissionKey());
        }
    }

    @Override
    public void onPermissionDenied() {
        Activity activityInstance = activity.get();
        if (activityInstance instanceof PermissionListener) {
            ((PermissionListener) activityInstance).onPermissionDenied(getPermissionKey());
        }
    }
}
