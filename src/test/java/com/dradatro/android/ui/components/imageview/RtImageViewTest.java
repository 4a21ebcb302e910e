/*
 * Checks how the image view places a drawable when cropping is on. The drawable is scaled to cover
 * a 100 by 100 view and shifted so that the edge named by the crop type stays in view. Each case
 * lays out a fresh view with a ShapeDrawable of the given intrinsic size and reads back the image
 * matrix. The last test checks that turning cropping off makes the next drawable scale to fit
 * whole.
 */
package com.dradatro.android.ui.components.imageview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.dradatro.android.ui.components.imageview.cropimage.CropType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtImageViewTest {

    /**
     * Returns the X scale, X offset and Y offset of the image matrix after layout, in that order.
     */
    private float[] cropped(int cropType, int drawableWidth, int drawableHeight) {
        RtImageView view = new RtImageView(RuntimeEnvironment.getApplication());
        view.setCropType(cropType);
        view.setCroppingEnabled(true);
        return show(view, drawableWidth, drawableHeight);
    }

    private float[] show(RtImageView view, int drawableWidth, int drawableHeight) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(drawableWidth);
        drawable.setIntrinsicHeight(drawableHeight);
        view.setImageDrawable(drawable);
        // Measuring and laying out at exactly 100 by 100 gives the view the size the matrix is
        // computed against, so the matrix is read only after layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Only the X scale is returned, and both translations are in view pixels.
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void wideImageFillsTheViewAndKeepsTheNamedEdge() {
        // For a 200 by 100 image the scale is 100/100 = 1 to cover the height, leaving 200 px of
        // width. Left keeps x at 0, right shifts it by 100 - 200 = -100, and centre shifts it by
        // half of that, -50.
        assertEquals(0f, cropped(CropType.LEFT_CENTER, 200, 100)[1], 0.01f);
        assertEquals(-100f, cropped(CropType.RIGHT_TOP, 200, 100)[1], 0.01f);
        assertEquals(-50f, cropped(CropType.CENTER_TOP, 200, 100)[1], 0.01f);
        assertEquals(1f, cropped(CropType.CENTER_TOP, 200, 100)[0], 0.01f);
    }

    @Test
    public void tallImageIsScaledUpAndAlignedVertically() {
        // For a 25 by 50 image the width of 25 must cover 100, so the scale is 4 and the height
        // becomes 200. Top keeps y at 0, bottom moves it by 100 - 200 = -100, and centre moves it
        // by -50.
        float[] top = cropped(CropType.LEFT_TOP, 25, 50);
        assertEquals(4f, top[0], 0.01f);
        assertEquals(0f, top[2], 0.01f);
        assertEquals(-100f, cropped(CropType.RIGHT_BOTTOM, 25, 50)[2], 0.01f);
        assertEquals(-50f, cropped(CropType.LEFT_CENTER, 25, 50)[2], 0.01f);
    }

    @Test
    public void anImageSetAfterCroppingIsDisabledIsShownWhole() {
        RtImageView view = new RtImageView(RuntimeEnvironment.getApplication());
        view.setCropType(CropType.RIGHT_TOP);
        view.setCroppingEnabled(true);
        show(view, 200, 100);
        // The 200 by 100 drawable is set again after cropping is disabled, and it now fits whole
        // at scale 100/200 = 0.5 with no x shift.
        view.setCroppingEnabled(false);
        float[] whole = show(view, 200, 100);
        assertEquals(0.5f, whole[0], 0.01f);
        assertEquals(0f, whole[1], 0.01f);
    }
}
