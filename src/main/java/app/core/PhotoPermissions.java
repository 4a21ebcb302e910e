/*
 * Singleton that runs the camera and storage runtime permission requests for the photo picker. It
 * keeps what was being attempted so the flow can resume after the user answers.
 * requestCameraPermission and ensureReadPermission store pending values and request under one
 * code. The host must pass its permission results to onRequestPermissionsResult, which restarts
 * camera capture or starts the crop depending on whether a pending Uri is stored. The pending
 * fields live in the single instance, so a later request overwrites an earlier one.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.photopicker.PhotoContentProvider;

import java.io.IOException;
import java.io.InputStream;

public enum PhotoPermissions {
    INSTANCE;
    /**
     * Shared by the camera and read requests; the result handler tells them apart through
     * pendingUri.
     */
    private static final int CAMERA_RUNTIME_PERMISSION_REQUEST_ID = 5050;
    private boolean captureMode;
    private String pendingFilePrefix;
    private boolean pendingFrontCamera;
    private PhotoPickerCallback pendingCallback;
    private Uri pendingUri;

    /**
     * Returns true when the caller may go ahead, because CAMERA is not declared in the manifest or
     * is already granted. Returns false after starting a request.
     */
    public final boolean requestCameraPermission(Activity activity, boolean captureMode, String filePrefix, boolean useFrontCamera) {
        if (hasCameraPermissionDeclared(activity)) {
            // 0 is PERMISSION_GRANTED, so this branch runs only while the camera is not granted.
            if ((ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0 ? 1 : 0) == 0) {
                this.captureMode = captureMode;
                this.pendingFilePrefix = filePrefix;
                this.pendingFrontCamera = useFrontCamera;
                // Cleared so the result is routed to the camera branch.
                this.pendingUri = null;
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, CAMERA_RUNTIME_PERMISSION_REQUEST_ID);
                return false;
            }
        }
        return true;
    }

    public final void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull int[] grantResults) {
        // A denial or a different request code does nothing.
        if (requestCode == CAMERA_RUNTIME_PERMISSION_REQUEST_ID && grantResults.length > 0 && grantResults[0] == 0) {
            boolean useFrontCamera;
            // pendingUri is only set when the read permission was requested
            if (this.pendingUri == null) {
                if (this.captureMode) {
                    // startCameraCapture checks the permission again, which now passes, and opens
                    // the chooser.
                    PhotoPickerUtils.startCameraCapture(activity, this.pendingFilePrefix, this.pendingFrontCamera);
                    return;
                }
                useFrontCamera = this.pendingFrontCamera;
                PhotoPickerUtils.checkContentProviderAuthority(activity);
                // The permission is now granted, so this call returns true and starts no new
                // request.
                if (INSTANCE.requestCameraPermission(activity, false, null, useFrontCamera)) {
                    PhotoPickerUtils.resetLastPhotoFile(activity);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", PhotoContentProvider.contentUri);
                    Intent take = intent.resolveActivity(activity.getPackageManager()) == null ? null : intent;
                    if (take != null) {
                        // Uses the same request codes as startCameraCapture, so
                        // processActivityResult handles the photo.
                        activity.startActivityForResult(take, useFrontCamera ? 7346 : 7345);
                    }
                }
                return;
            }
            // Read branch: resumes the crop that ensureReadPermission interrupted.
            PhotoPickerUtils.startCrop(activity, this.pendingUri, this.pendingCallback);
        }
    }

    private static boolean hasCameraPermissionDeclared(Context context) {
        String thisPackageName = context.getPackageName();
        try {
            // Flag 4096 is GET_PERMISSIONS, which fills requestedPermissions.
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(thisPackageName, 4096).requestedPermissions;
            if (!(requestedPermissions == null || requestedPermissions.length <= 0)) {
                for (String permission : requestedPermissions) {
                    if (permission.equals("android.permission.CAMERA")) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Returns true only when it has started a permission request, in which case the caller must
     * stop; false means carry on.
     */
    public final boolean ensureReadPermission(Activity activity, Uri imageUri, PhotoPickerCallback callback) {
        // Skipped from then on once the probe below has succeeded.
        if (ReadPermissionPrefs.INSTANCE.readPermissionCheckDone.get().booleanValue()) {
            return false;
        }
        if ((ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0 ? 1 : 0) == 0) {
            try {
                // Opening the stream is the probe, and a SecurityException shows that access is
                // really blocked.
                InputStream is = PhotoFileUtil.openInputStream(imageUri, activity);
                if (is == null) {
                    // A missing file reaches here as null: the probe failed, so nothing is recorded.
                    return false;
                }
                is.close();
            } catch (SecurityException se) {
                this.pendingUri = imageUri;
                this.pendingCallback = callback;
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, CAMERA_RUNTIME_PERMISSION_REQUEST_ID);
                return true;
            } catch (IOException e) {
                return false;
            }
            // Recorded only after a stream has opened and closed cleanly.
            ReadPermissionPrefs.INSTANCE.readPermissionCheckDone.set(Boolean.TRUE);
            return false;
        }
        return false;
    }
}
