/*
 * Base for requesting runtime permissions from different hosts. A subclass supplies the host
 * calls, and the base only keeps the request code given at construction.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class PermissionRequester {
    int requestCode;

    abstract Context getContext();

    abstract boolean isValid();

    abstract void notifyPermissionsDenied();

    abstract void notifyPermissionsRequested();

    abstract void requestPermissions2(@NonNull String[] permissions);

    abstract boolean shouldShowRequestPermissionRationale(String permission);

    public PermissionRequester(int i) {
        this.requestCode = i;
    }
}
