/*
 * On API 18 and later, hands back the view's own image matrix instead of keeping a separate one.
 */
package com.dradatro.android.ui.components.imageview.cropimage;

import android.graphics.Matrix;

import com.dradatro.android.ui.components.imageview.RtImageView;

public class API18Image extends CropImage {

    API18Image(RtImageView rtImageView) {
        super(rtImageView);
    }

    @Override
    public Matrix getMatrix() {
        return rtImageView.getImageMatrix();
    }

}
