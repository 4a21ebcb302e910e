/*
 * Adapts a support Fragment to PermissionRequester. Requests and rationale checks go to the
 * fragment itself, the Context is its host activity, and results go back to the fragment if it
 * implements PermissionListener.
 */
package com.dradatro.android.common.util.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class FragmentPermissionRequester extends PermissionRequester {

    /**
     * A weak reference, so a pending request in PermissionHelper does not keep the fragment alive.
     */
    private WeakReference<Fragment> fragment;

    public FragmentPermissionRequester(Fragment fragment, int permissionKey) {
        super(permissionKey);
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        fragment.get().requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return fragment.get().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onPermissionGranted() {
        Fragment fragmentInstance = fragment.get();
        if (fragmentInstance instanceof PermissionListener) {
            ((PermissionListener) fragmentInstance).onPermissionGranted(getPermissionKey());
        }
    }

    @Override
    public void onPermissionDenied() {
        Fragment fragmentInstance = fragment.get();
        if (fragmentInstance instanceof PermissionListener) {
            ((PermissionListener) fragmentInstance).onPermissionDenied(getPermissionKey());
        }
    }

    @Override
    boolean isValid() {
        Fragment fragm = fragment.get();
        // Valid only while the fragment is still reachable and attached, since getContext returns
        // the host activity, which would otherwise be null.
        return fragm != null && fragm.getActivity() != null;
    }

    @Override
    public Context getContext() {
        return fragment.get().getActivity();
    }
}
