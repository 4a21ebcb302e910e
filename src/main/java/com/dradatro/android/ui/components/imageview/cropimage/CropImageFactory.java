/*
 * Picks the CropImage variant by platform level: below API 18 (JELLY_BEAN_MR2) it returns
 * PreApi18CropImage, otherwise API18Image, both wrapping the given view.
 */
package com.dradatro.android.ui.components.imageview.cropimage;

import android.os.Build;
import android.support.annotation.NonNull;

import com.dradatro.android.ui.components.imageview.RtImageView;

public class CropImageFactory {

    public CropImage getCropImage(@NonNull RtImageView rtImageView) {
        boolean isOlderVersionThanAPI18 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
        return isOlderVersionThanAPI18 ?
                new PreApi18CropImage(rtImageView) : new API18Image(rtImageView);
    }
}
