/*
 * Lets the user add a photo through one chooser, either by taking it with a camera app or by
 * picking it from a gallery or document picker. Starting the chooser creates an empty target file
 * in a shared_images folder under the app's files directory and keeps it in photoFile; camera apps
 * write into it through a FileProvider URI. checkActivityResult then either copies a returned
 * content URI into a fresh file or accepts the camera file if it is non-empty. In both cases it
 * sets photoUri to a FileProvider URI for the result. onSaveInstanceState and restoreInstanceState
 * carry the two fields across a recreation of the activity that happens while the chooser is open.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.dradatro.android.common.R;
import com.dradatro.android.common.util.debug.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddPhotoHelper {
    protected static final String TAG = "AddPhotoUtils";

    /**
     * Request code passed to startActivityForResult; checkActivityResult accepts only results that
     * carry it.
     */
    public static final int REQUEST_CODE_ADD_PICTURE = 1337;
    private static final String KEY_PHOTO_URI = "photo_uri";
    private static final String KEY_PHOTO_FILE = "photo_file";

    protected File photoFile;
    protected Uri photoUri;
    protected final String filePrefix;

    public AddPhotoHelper(final String filePrefix) {
        this.filePrefix = filePrefix;
    }

    private static List<ResolveInfo> getIntentActivities(final Context context, final Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private static File generatePhotoFile(final Context context, final String filePrefix) {
        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same path, and the existing file at that path is deleted and recreated empty.
        final SimpleDateFormat timeStampFormat = new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss");
        final String fileName = timeStampFormat.format(new Date(System.currentTimeMillis())) + ".jpg";

        final File f = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "shared_images" + File.separator + filePrefix + fileName);
        // Failures are only logged, so the returned File may not exist on disk.
        try {
            if (f.exists()) {
                f.delete();
            }
            File folder = f.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            f.createNewFile();
        } catch (Exception e) {
            Log.e(TAG, "generatePhotoFile", e);
        }
        return f;
    }

    public void startActivityChooserToAddPhoto(final Activity activity) {
        photoFile = generatePhotoFile(activity, filePrefix);
        // Parsed from the plain file path, not a content URI; checkActivityResult replaces it with
        // a FileProvider URI on success.
        photoUri = Uri.parse(photoFile.getPath());

        activity.startActivityForResult(generateIntent(activity.getApplicationContext(), photoFile), REQUEST_CODE_ADD_PICTURE);
    }

    public void startActivityChooserToAddPhoto(final Fragment fragment) {
        photoFile = generatePhotoFile(fragment.getContext(), filePrefix);
        photoUri = Uri.parse(photoFile.getPath());

        Activity activity = fragment.getActivity();
        // The chooser intent is built with the host activity's application context, while the
        // result is delivered to the fragment.
        fragment.startActivityForResult(generateIntent(activity.getApplicationContext(), photoFile), REQUEST_CODE_ADD_PICTURE);
    }

    public void startActivityChooserToAddPhotoOnlyFromDocuments(final Fragment fragment) {
        photoFile = generatePhotoFile(fragment.getContext(), filePrefix);
        photoUri = Uri.parse(photoFile.getPath());

        // With galleryOnly set, generateIntent skips the camera branch and never reads its file
        // argument, so the empty File is not used; photoFile is still generated above.
        fragment.startActivityForResult(generateIntent(fragment.getContext(), new File(""), true), REQUEST_CODE_ADD_PICTURE);
    }

    public void onSaveInstanceState(final Bundle outState) {
        // String.valueOf turns a null photoUri into the text "null" instead of leaving the key
        // out.
        outState.putString(KEY_PHOTO_URI, String.valueOf(photoUri));
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_FILE, photoFile.getPath());
        }
    }

    public void restoreInstanceState(final Bundle savedInstanceState) {
        // Any exception, such as a null bundle or a missing URI key, is swallowed, and Uri.parse
        // fails before anything is assigned, so both fields keep their previous values. Without a
        // saved file path, the file is rebuilt from the URI's path, which matches the plain-path
        // URI set when the chooser starts.
        try {
            photoUri = Uri.parse(savedInstanceState.getString(KEY_PHOTO_URI));
            final String filePath = savedInstanceState.getString(KEY_PHOTO_FILE);
            photoFile = new File(filePath != null ? filePath : photoUri.getPath());
        } catch (Exception e) { }
    }

    public boolean checkActivityResult(final Context context, final int requestCode, final int resultCode, final Intent data) {

        boolean isOk = requestCode == REQUEST_CODE_ADD_PICTURE && resultCode == Activity.RESULT_OK;
        if (isOk) {

            // A result with a data URI comes from a gallery or document picker; without one, the
            // camera is taken to have written into photoFile.
            if (data != null && data.getData() != null) {

                final Uri dataUri = data.getData();

                // Reset first, so that an exception during the copy or the FileProvider lookup
                // returns false.
                isOk = false;
                try {
                    photoFile = copyFileFromUri(context, dataUri);
                    if (photoFile == null) {
                        isOk = false;
                    } else {
                        photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), photoFile);
                        isOk = true;
                    }
                } catch (Exception e) {
                }
            } else {
                // A missing or zero-length file means the camera wrote nothing, so the result
                // stays false.
                if (photoFile.exists() && photoFile.length() > 0) {
                    photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), photoFile);
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    private File copyFileFromUri(final Context context, final Uri uri) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        // The copy goes into a new timestamped file, not into the file created when the chooser
        // started.
        final File destFile = generatePhotoFile(context, filePrefix);
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(destFile);

            final byte[] buffer = new byte[1000];
            int bytesRead;
            // read returns -1 only at the end of the stream, so the loop copies chunks of up to
            // 1000 bytes until then.
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (Exception e) {
            // A read or write failure returns null, which checkActivityResult treats as failure;
            // the finally block still closes both streams, and an IOException thrown while closing
            // reaches the caller.
            return null;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return destFile;
    }

    public static Intent generateIntent(final Context context, final File file) {
        return generateIntent(context, file, false);
    }

    public static Intent generateIntent(final Context context, final File file,
                                        final boolean galleryOnly) {
        final List<Intent> allIntents = new ArrayList<>();

        // Each camera app found gets its own explicit copy of the capture intent, and its package
        // is granted read and write access to the output URI directly.
        if (!galleryOnly) {
            final Uri photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), file);

            final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            i.setFlags(i.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final List<ResolveInfo> listCam = getIntentActivities(context, i);

            for (final ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(i);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                context.grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                allIntents.add(intent);
            }
        }


        final Intent getContentIntent = new Intent();
        getContentIntent.setType("image/*");
        getContentIntent.setAction(Intent.ACTION_GET_CONTENT);
        final Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);

        final List<ResolveInfo> getContentActivities = getIntentActivities(context, getContentIntent);
        final List<ResolveInfo> pickActivities = getIntentActivities(context, pickIntent);

        // only one of the above intents is needed, takes PICK by default
        for (ResolveInfo activitiesR : getContentActivities) {
            boolean contains = false;
            for (ResolveInfo activitiesR2 : pickActivities) {
                if (activitiesR.activityInfo.packageName.equals(activitiesR2.activityInfo.packageName)) {
                    contains = true;
                    break;
                }
            }
            // Example: a gallery that handles both PICK and GET_CONTENT appears once, through the
            // PICK chooser; a file manager that handles only GET_CONTENT is added here as an
            // explicit GET_CONTENT intent.
            if (!contains) {
                Intent intent = new Intent(getContentIntent);
                intent.setComponent(new ComponentName(activitiesR.activityInfo.packageName, activitiesR.activityInfo.name));
                allIntents.add(intent);
            }
        }

        // PICK is the chooser's main intent, and the camera and GET_CONTENT intents appear beside
        // it as initial intents.
        final Intent result = Intent.createChooser(pickIntent, context.getString(R.string.choose_photo));
        result.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[0]));

        return result;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public File getPhotoFile() {
        return photoFile;
    }
}
