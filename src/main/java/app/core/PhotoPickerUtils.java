/*
 * Drives the photo picking flow between activities. startCameraCapture checks the camera
 * permission and opens a chooser with camera apps and the gallery, under code 7346 when
 * frontCamera is set and 7345 otherwise. handleActivityResult scales 7345 results straight into a
 * timestamped file. 7346 results pass read permission, size and type checks and go to the crop
 * screen under 7347, whose output is scaled in place and then passed to the callback. Failures end
 * in a long toast.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.Toast;

import com.dradatro.android.photopicker.CropPhotoActivity;
import com.dradatro.android.photopicker.PhotoContentProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PhotoPickerUtils {
    public static void startCameraCapture(Activity activity, String filePrefix, boolean frontCamera) {
        Intent takePictureIntent;
        // Throws at once if the provider authority resource still holds its placeholder.
        checkContentProviderAuthority(activity);
        // False means a permission request was started, and PhotoPermissions calls back into this
        // method once it is granted.
        if (!PhotoPermissions.INSTANCE.requestCameraPermission(activity, true, filePrefix, frontCamera)) {
            return;
        }
        takePictureIntent = createCameraChooserIntent(activity, filePrefix);
        if (takePictureIntent != null) {
            activity.startActivityForResult(takePictureIntent, frontCamera ? 7346 : 7345);
        }
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PhotoPickerCallback callback) {
        processActivityResult(activity, requestCode, resultCode, data, callback);
    }

    private static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PhotoPickerCallback callback) {
        // -1 is RESULT_OK, so cancelled results are ignored.
        if ((requestCode == 7345 || requestCode == 7346) && resultCode == -1) {
            Uri imageUri;
            int maxSize;
            if (data == null || data.getData() == null) {
                // Without a data Uri, the image is read from the fixed last-photo file in the
                // app's pictures folder.
                imageUri = Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg"));
            } else {
                imageUri = data.getData();
            }
            try {
                ScaledImageInfo scaledImageInfo;
                // This code skips cropping and reports the new file rather than the source.
                if (requestCode == 7345) {
                    String filename = createImageFile(activity, callback.getFilePrefix());
                    maxSize = callback.getTargetSize();
                    scaledImageInfo = PhotoFileUtil.scaleAndSaveBitmap(imageUri, filename, maxSize, activity);
                    if (scaledImageInfo != null) {
                        callback.onImageSelected(Uri.fromFile(new File(filename)));
                        return;
                    } else {
                        Toast.makeText(activity, R.string.photo_picker_error_image_load, 1).show();
                        return;
                    }
                }
                // True means a read permission request was started and the crop will resume from
                // PhotoPermissions, so nothing more happens here.
                if (!PhotoPermissions.INSTANCE.ensureReadPermission(activity, imageUri, callback))
                    if (!PhotoFileUtil.isLargeEnough(imageUri, activity)) {
                        // The size check runs before the type check, so a small file gets the
                        // too-small message whatever its type.
                        Toast.makeText(activity, R.string.photo_picker_error_image_too_small, 1).show();
                    } else if (PhotoFileUtil.isImageFile(imageUri, activity)) {
                        startCrop(activity, imageUri, callback);
                    } else {
                        Toast.makeText(activity, R.string.photo_picker_error_image_load, 1).show();
                    }

            } catch (IOException e) {
                Toast.makeText(activity, R.string.photo_picker_error_image_load, 1).show();
            }
        } else if (requestCode == 7347 && resultCode == -1) {
            // data must be non-null here; the crop result carries its Uri under photoPath.
            Uri croppedPhotoUri = data.getParcelableExtra("photoPath");
            try {
                // Scales the cropped file onto its own path; the source is fully decoded before
                // the file is rewritten.
                if (PhotoFileUtil.scaleAndSaveBitmap(croppedPhotoUri, croppedPhotoUri.getPath(), callback.getTargetSize(), activity) != null) {
                    callback.onImageSelected(croppedPhotoUri);
                } else {
                    Toast.makeText(activity, R.string.photo_picker_error_image_load, 1).show();
                }
            } catch (IOException e2) {
                // An IO failure shows the crop error, while a null result above shows the load
                // error.
                Toast.makeText(activity, R.string.photo_picker_error_image_crop, 1).show();
                Logger.tag("PhotoPickerUtils").e(e2, "scaleRotateAndSaveBitmap");
            }
        }
    }

    static void startCrop(Activity activity, Uri imageUri, PhotoPickerCallback callback) {
        // The target file name is made before the crop screen starts and is handed to it as a file
        // Uri.
        String filename = createImageFile(activity, callback.getFilePrefix());
        activity.startActivityForResult(CropPhotoActivity.createIntent(activity, imageUri, Uri.fromFile(new File(filename))), 7347);
    }

    static void checkContentProviderAuthority(Context context) {
        String contentProviderAuthority = context.getString(R.string.flavor_contentprovider_photo);
        if (contentProviderAuthority.contains("OverrideMe")) {
            throw new RuntimeException("photo content-provider authority not overridden (" + contentProviderAuthority + ")");
        }
    }

    /**
     * The name is the prefix plus yyyy-MM-dd_HH_mm_ss plus .jpg in the app's pictures folder, so
     * two calls with the same prefix in the same second give the same path.
     */
    private static String createImageFile(Context context, String filePrefix) {
        Date now = new Date(System.currentTimeMillis());
        File outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(outputDir, filePrefix + (new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(now) + ".jpg")).getAbsolutePath();
    }

    private static Intent createCameraChooserIntent(Context context, String title) {
        List<Intent> allIntents = new ArrayList();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        captureIntent.setFlags(captureIntent.getFlags() | 1 | 2);
        for (ResolveInfo res : context.getPackageManager().queryIntentActivities(captureIntent, 0)) {
            String packageName = res.activityInfo.packageName;
            Intent i = new Intent(captureIntent);
            i.putExtra("output", PhotoContentProvider.contentUri);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            allIntents.add(i);
        }
        Intent i2 = new Intent();
        i2.setType("image/*");
        i2.setAction("android.intent.action.PICK");
        Intent chooserIntent = Intent.createChooser(i2, title);
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * Deletes and recreates the empty last-photo file; a failed create is ignored.
     */
    static void resetLastPhotoFile(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
    }
}
