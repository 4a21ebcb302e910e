/*
 * Loads a Bitmap for an AdResponse in a given Bitmap.Config, returned as a CloseableReference; one
 * overload takes an extra int.
 */
package app.core;

import android.graphics.Bitmap;

public interface BitmapLoader {
    CloseableReference<Bitmap> loadBitmap(AdResponse adResponse, Bitmap.Config config);

    CloseableReference<Bitmap> loadBitmap(AdResponse adResponse, Bitmap.Config config, int i);
}
