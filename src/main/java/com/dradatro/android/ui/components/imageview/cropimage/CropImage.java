package com.dradatro.android.ui.components.imageview.cropimage;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.dradatro.android.ui.components.imageview.RtImageView;

/**
 * Scales the image of an {@link RtImageView} to fill the view and aligns it to the edges its
 * {@link CropType} names, cutting off what overflows.
 */
public abstract class CropImage {

    protected final RtImageView rtImageView;

    CropImage(RtImageView rtImageView) {
        this.rtImageView = rtImageView;
    }

    public abstract Matrix getMatrix();

    public void computeImageTransformation() {
        Drawable drawable = rtImageView.getDrawable();
        int cropType = rtImageView.getCropType();
        float viewWidth = rtImageView.getWidth() - rtImageView.getPaddingLeft() - rtImageView.getPaddingRight();
        float viewHeight = rtImageView.getHeight() - rtImageView.getPaddingTop() - rtImageView.getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (cropType == CropType.NONE || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }

        float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
        float freeX = viewWidth - drawableWidth * scale;
        float freeY = viewHeight - drawableHeight * scale;

        float dx;
        if (cropType <= CropType.LEFT_BOTTOM) {
            dx = 0;
        } else if (cropType <= CropType.RIGHT_BOTTOM) {
            dx = freeX;
        } else {
            dx = freeX / 2;
        }

        float dy;
        if (cropType == CropType.LEFT_TOP || cropType == CropType.RIGHT_TOP || cropType == CropType.CENTER_TOP) {
            dy = 0;
        } else if (cropType == CropType.LEFT_BOTTOM || cropType == CropType.RIGHT_BOTTOM || cropType == CropType.CENTER_BOTTOM) {
            dy = freeY;
        } else {
            dy = freeY / 2;
        }

        Matrix matrix = getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        rtImageView.setImageMatrix(matrix);
    }
}
