package com.dradatro.android.common.util.permission;

/**
 * Implemented by the activity or fragment that asked for a permission; it gets the outcome under the permission's key.
 */
public interface PermissionListener {
    void onPermissionGranted(int permissionKey);

    void onPermissionDenied(int permissionKey);
}
