/*
 * Checks the height RatioCropImageView measures for an exact width of 320 px under an at-most
 * height of 999 px.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatioCropImageViewTest {

    /**
     * Sets the ratio only for a positive width ratio, so passing 0 keeps the view's default and
     * leaves the height to the image size.
     */
    private RatioCropImageView measured(int size, float widthRatio, float heightRatio) {
        RatioCropImageView view = new RatioCropImageView(RuntimeEnvironment.getApplication());
        view.setImageSize(size);
        if (widthRatio > 0) {
            view.setRatio(widthRatio, heightRatio);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(999, View.MeasureSpec.AT_MOST));
        return view;
    }

    @Test
    public void heightFollowsTheRatioOfTheWidth() {
        // Size 0 gives 160, half of 320; size 1 gives 213, that is 320 × 2 / 3 rounded down; a
        // 16:9 ratio gives 320 × 9 / 16 = 180.
        assertEquals(160, measured(0, 0, 0).getMeasuredHeight());
        assertEquals(213, measured(1, 0, 0).getMeasuredHeight());
        RatioCropImageView wide = measured(0, 16, 9);
        assertEquals(320, wide.getMeasuredWidth());
        assertEquals(180, wide.getMeasuredHeight());
    }
}
