/*
 * Runs the PermissionRequester flow through a Fragment that is held only weakly, so a pending
 * request does not keep a dismissed Fragment alive. Permission requests go to the Fragment with
 * request code 130. The requested and denied notices reach the Fragment only when it implements
 * PermissionFragmentCallback.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * A {@link PermissionRequester} for Fragments.
 */
public final class FragmentPermissionRequest extends PermissionRequester {
    /**
     * isValid reports false once the Fragment has been collected or detached from its Activity;
     * the other methods dereference the reference directly, so isValid must hold before they are
     * called.
     */
    private WeakReference<Fragment> fragmentRef;

    public FragmentPermissionRequest(Fragment fragment, int i) {
        super(i);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void requestPermissions2(@NonNull String[] permissions) {
        // The Fragment's permission result arrives with the fixed code 130, not with requestCode.
        this.fragmentRef.get().requestPermissions(permissions, 130);
    }

    @Override
    public final boolean shouldShowRequestPermissionRationale(String permission) {
        return this.fragmentRef.get().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public final void notifyPermissionsRequested() {
        Fragment fragment = this.fragmentRef.get();
        // Passes the stored requestCode so the Fragment can tell which request was made.
        if (fragment instanceof PermissionFragmentCallback) {
            ((PermissionFragmentCallback) fragment).onPermissionsRequested(this.requestCode);
        }
    }

    @Override
    public final void notifyPermissionsDenied() {
        Fragment fragment = this.fragmentRef.get();
        if (fragment instanceof PermissionFragmentCallback) {
            ((PermissionFragmentCallback) fragment).onPermissionsDenied();
        }
    }

    @Override
    final boolean isValid() {
        Fragment fragment = this.fragmentRef.get();
        return (fragment == null || fragment.getActivity() == null) ? false : true;
    }

    @Override
    public final Context getContext() {
        // Returns the host Activity, which is null once the Fragment is detached.
        return this.fragmentRef.get().getActivity();
    }
}
