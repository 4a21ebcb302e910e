/*
 * Host hooks for output file prefix, target size and chosen image.
 */
package app.core;

import android.net.Uri;

public interface PhotoPickerCallback {
    String getFilePrefix();

    int getTargetSize();

    void onImageSelected(Uri uri);
}
