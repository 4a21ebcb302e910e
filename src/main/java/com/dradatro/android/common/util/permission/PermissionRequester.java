package com.dradatro.android.common.util.permission;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * wrapper around activity, fragment and then maybe other objects that allow asking for runtime permissions
 */
public abstract class PermissionRequester {

    /**
     * Key into PermissionHelper's permission map, used again when the result arrives.
     */
    private int permissionKey;

    public PermissionRequester(int permissionKey) {
        this.permissionKey = permissionKey;
    }

    /**
     * Package-private, so only requesters in this package can implement these. reqCode must fit in
     * 8 bits.
     */
    abstract void requestPermissions(@NonNull String[] perms, int reqCode);

    abstract boolean shouldShowRequestPermissionRationale(String permission);
    abstract void onPermissionGranted();
    abstract void onPermissionDenied();
    /**
     * False once the backing object is gone; results are then dropped.
     */
    abstract boolean isValid();
    abstract Context getContext();

    public int getPermissionKey() {
        return permissionKey;
    }
}
