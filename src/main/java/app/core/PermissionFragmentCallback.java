package app.core;

/**
 * Callback interface that can be implemented by a non-Activity Fragment
 * that uses the {@link FragmentPermissionRequest} to notify the Fragment in
 * certain situations related to the permission flow.
 */
public interface PermissionFragmentCallback {
    void onPermissionsDenied();
    /**
     * Receives the requestCode the FragmentPermissionRequest was constructed with.
     */
    void onPermissionsRequested(int i);
}
