/*
 * Receives the loaded bitmap for the crop screen and either shows it or closes the screen. A
 * usable bitmap goes into the activity's crop view and marks the activity as loaded. A null
 * bitmap, or one under 300 pixels on either side, is logged and reported with a long toast, and
 * the activity is finished.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Toast;

import com.dradatro.android.photopicker.CropPhotoActivity;

public final class BitmapLoadCallback implements Action {
    private final CropPhotoActivity cropActivity;
    private final Uri imageUri;

    @Override
    public final void call(Object o) {
        CropPhotoActivity cropActivity = this.cropActivity;
        Uri imageUri = this.imageUri;
        Bitmap bitmap = (Bitmap) o;
        CropImageView imageView = cropActivity.cropImageView;
        // The Uri is stored on the view before the size check, so it is set even when loading
        // fails.
        imageView.imageUri = imageUri;

        boolean imageLoaded = true;
        if (bitmap == null || bitmap.getWidth() < 300 || bitmap.getHeight() < 300) {
            imageLoaded = false;
        } else {
            imageView.setImageDrawable(new BitmapDrawable(imageView.getContext().getResources(), bitmap));
            imageView.onImageSet();
        }
        if (imageLoaded) {
            cropActivity.imageLoaded = true;
            // Rebuilds the options menu so it reflects the new loaded flag.
            cropActivity.invalidateOptionsMenu();
            return;
        }
        Logger.tag(CropPhotoActivity.TAG).e("no bitmap provided or image too small");
        Toast.makeText(cropActivity, R.string.photo_picker_error_image_load, 1).show();
        cropActivity.finish();
    }

    public BitmapLoadCallback(CropPhotoActivity cropActivity, Uri imageUri) {
        this.cropActivity = cropActivity;
        this.imageUri = imageUri;
    }
}
