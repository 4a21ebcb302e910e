/*
 * Below API 18, keeps its own Matrix when the view has a crop type other than NONE, and otherwise
 * falls back to the view's image matrix. The crop type is read once, at construction, so a later
 * change does not create a matrix.
 */
package com.dradatro.android.ui.components.imageview.cropimage;

import android.graphics.Matrix;

import com.dradatro.android.ui.components.imageview.RtImageView;

public class PreApi18CropImage extends CropImage {

    private Matrix matrix;

    PreApi18CropImage(RtImageView rtImageView) {
        super(rtImageView);
        init(rtImageView);
    }

    private void init(RtImageView rtImageView) {
        if (rtImageView.getCropType() != CropType.NONE) {
            matrix = new Matrix();
        }
    }

    @Override
    public Matrix getMatrix() {
        return matrix == null ? rtImageView.getImageMatrix() : matrix;
    }

}
