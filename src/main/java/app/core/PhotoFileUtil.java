/*
 * Works on images reached through the content resolver: checks their size, type and orientation,
 * and writes a smaller, upright JPEG copy. scaleAndSaveBitmap decodes the bounds first to pick a
 * sample size, then decodes the pixels and fits them into a maxSize square. It applies the
 * rotation from the media store orientation column, or from the file's EXIF data, and saves at
 * quality 80. openInputStream returns null for a missing file instead of throwing, and
 * closeQuietly lets each stream be closed in a finally block.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class PhotoFileUtil {
    /**
     * Returns null when the pixels cannot be decoded, and throws IOException when a stream cannot
     * be opened or the output cannot be written. The Uri is opened twice, so it must be readable
     * more than once.
     */
    @Nullable
    protected static ScaledImageInfo scaleAndSaveBitmap(Uri bitmapUri, String targetFile, int maxSize, Context context) throws IOException {
        int rotate = getOrientation(context, bitmapUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(bitmapUri);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }
        if (options.outHeight > maxSize || options.outWidth > maxSize) {
            // The sample size is the shorter side divided by maxSize, truncated: a 4000x3000 image
            // with maxSize 1000 gives 3000/1000 = 3. A result of 0, such as 800/1000 for 2000x800,
            // is treated by the decoder as 1, and the decoder may round larger values down to a
            // power of two.
            options.inSampleSize = options.outWidth > options.outHeight ? (int) (((float) options.outHeight) / ((float) maxSize)) : (int) (((float) options.outWidth) / ((float) maxSize));
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        Bitmap originalBitmap;
        // A second stream is needed because the bounds pass consumed the first.
        InputStream fullStream = context.getContentResolver().openInputStream(bitmapUri);
        try {
            originalBitmap = BitmapFactory.decodeStream(fullStream, null, options);
        } finally {
            closeQuietly(fullStream);
        }
        if (originalBitmap == null) {
            return null;
        }
        int currentWidth = originalBitmap.getWidth();
        int currentHeight = originalBitmap.getHeight();
        // Fit the image into maxSize x maxSize, keeping its aspect ratio
        int targetHeight;
        // From here on, maxSize holds the target width.
        if (currentWidth <= maxSize && currentHeight <= maxSize) {
            maxSize = currentWidth;
            targetHeight = currentHeight;
        } else if (currentWidth < currentHeight) {
            // Portrait example: 1500x2000 with maxSize 1000 gives height 1000 and width 1000 x
            // 0.75 = 750.
            targetHeight = maxSize;
            maxSize = (int) (((float) targetHeight) * (((float) currentWidth) / ((float) currentHeight)));
        } else {
            // Landscape or square example: 2000x1500 with maxSize 1000 keeps width 1000 and gives
            // height 1000 x 0.75 = 750.
            targetHeight = (int) (((float) maxSize) * (((float) currentHeight) / ((float) currentWidth)));
        }
        float xScale = ((float) maxSize) / ((float) currentWidth);
        float yScale = ((float) targetHeight) / ((float) currentHeight);
        Matrix matrix = new Matrix();
        int rotation;
        // Only the three plain rotations map to degrees; flip and transpose orientations are
        // treated as 0.
        switch (rotate) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
        matrix.preScale(xScale, yScale);
        matrix.preRotate((float) rotation);
        // createBitmap sizes its output from the transformed bounds, so a 90 or 270 degree
        // rotation swaps width and height. Filtering smooths the scaling.
        Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, currentWidth, currentHeight, matrix, true);
        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
        File fileProfilePhoto = new File(targetFile);
        fileProfilePhoto.getParentFile().mkdirs();
        OutputStream fOut = new BufferedOutputStream(new FileOutputStream(fileProfilePhoto));
        try {
            // Always written as JPEG at quality 80, whatever the source format.
            rotatedBitmap.compress(outputFormat, 80, fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }
        // Both bitmaps are recycled only after the file has been written and closed.
        rotatedBitmap.recycle();
        originalBitmap.recycle();
        // The file length is narrowed from long to int for the result.
        int fileSize = (int) new File(targetFile).length();
        ScaledImageInfo imageInfo = new ScaledImageInfo();
        // Width and height report the target size before rotation.
        imageInfo.width = maxSize;
        imageInfo.height = targetHeight;
        imageInfo.fileSize = fileSize;
        return imageInfo;
    }

    /**
     * Returns false when the stream cannot be opened or decoded, because the bounds then stay
     * below 300.
     */
    public static boolean isLargeEnough(Uri imageUri, Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream sizeStream = openInputStream(imageUri, context);
        try {
            BitmapFactory.decodeStream(sizeStream, null, opts);
        } finally {
            closeQuietly(sizeStream);
        }
        return opts.outWidth >= 300 && opts.outHeight >= 300;
    }

    public static boolean isImageFile(Uri imageUri, Context context) {
        // The resolver's MIME type is mapped to an extension, for example image/jpeg to jpg, and
        // only jpg, jpeg and png pass. The path suffix is checked only when no extension is known.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(imageUri));
        if (extension != null) {
            extension = extension.toLowerCase(Locale.US);
            if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")) {
                return true;
            }
        } else if (imageUri.getPath().toLowerCase(Locale.US).endsWith("jpg") || imageUri.getPath().toLowerCase(Locale.US).endsWith("jpeg") || imageUri.getPath().toLowerCase(Locale.US).endsWith("png")) {
            return true;
        }
        return false;
    }

    /**
     * Returns -180, 90 or -90 for the three EXIF rotations and 0 otherwise. Any exception,
     * including one caused by a null stream, also yields 0.
     */
    public static int getExifRotation(Uri imageUri, Context context) {
        InputStream exifStream = null;
        try {
            exifStream = openInputStream(imageUri, context);
            ExifInterface ei = new ExifInterface(exifStream);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = -180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = -90;
                    break;
            }
            return degree;
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(exifStream);
        }
    }

    /**
     * Accepts null and stays silent on close failure, so it can run in finally without hiding the
     * first exception.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Only FileNotFoundException becomes null; a SecurityException still propagates, which
     * PhotoPermissions.ensureReadPermission relies on.
     */
    public static InputStream openInputStream(Uri uri, Context context) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Rotates about the origin, and createBitmap shifts the result into view. The source is not
     * recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    /**
     * Uses the media store orientation column only when the query returns exactly one row, mapping
     * 90 to ORIENTATION_ROTATE_90 and so on. Otherwise it reads EXIF data from the Uri's path.
     */
    private static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri, new String[]{"orientation"}, null, null, null);
        try {
            if (cursor == null || cursor.getCount() != 1) {
                return getOrientationFromPath(context, photoUri.getPath());
            }
            cursor.moveToFirst();
            switch (cursor.getInt(0)) {
                case 90:
                    return ExifInterface.ORIENTATION_ROTATE_90;
                case 180:
                    return ExifInterface.ORIENTATION_ROTATE_180;
                case 270:
                    return ExifInterface.ORIENTATION_ROTATE_270;
                default:
                    return ExifInterface.ORIENTATION_NORMAL;
            }
        } finally {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }
    }

    /**
     * Null or empty inputs and read errors all yield ORIENTATION_NORMAL, and read errors are
     * logged.
     */
    private static int getOrientationFromPath(Context context, String photoPath) {
        if (context == null || photoPath == null || photoPath.length() == 0) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            return new ExifInterface(photoPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Logger.tag("PhotoFileUtil").e(e, "getOrientation");
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
