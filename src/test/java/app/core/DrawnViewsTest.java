/*
 * Each test builds a view on an Activity under Robolectric with native graphics, then checks what
 * it drew. Some tests read pixels from a bitmap; others use a Canvas subclass that records
 * drawCircle radii or drawText strings instead of drawing. The remaining tests compare laid-out
 * sizes and text colours with the resource dimensions and colour state they come from.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.ui.components.R;
import com.dradatro.android.ui.components.slidingcards.WeightedHorizontalLinearLayoutManager;
import com.dradatro.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the drawn views paint: the annotation's pointer, the pager dots and the button's subline, and the
 * width the sliding cards are laid out at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnViewsTest {

    @Test
    public void annotationWithItsPointerOnTopDrawsThePointerAboveTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute value "0" is the pointer position that the test name calls "on top".
        AnnotationView view = new AnnotationView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.avPointerPosition, "0").build());
        // The width is exactly 300 and the height is unspecified, so the view chooses its own
        // height, which then sizes the layout and the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = view.getMeasuredHeight();
        view.layout(0, 0, 300, h);
        Bitmap bitmap = Bitmap.createBitmap(300, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int pointerWidth = activity.getResources().getDimensionPixelSize(R.dimen.annotation_view_pointer_width);
        int pointerHeight = activity.getResources().getDimensionPixelSize(R.dimen.annotation_view_pointer_height);
        // This is the middle of a pointer-wide span that ends pointerWidth + spacing_xxs before
        // the right edge. With pointerWidth 20 and spacing 4: 300 − 4 − 40 + 10 = 266, the centre
        // of 256..276.
        int pointerX = 300 - activity.getResources().getDimensionPixelSize(R.dimen.spacing_xxs)
                - 2 * pointerWidth + pointerWidth / 2;
        // Samples three quarters of the way down the pointer band, at the pointer's x.
        assertEquals("pointer", Color.BLACK, bitmap.getPixel(pointerX, pointerHeight * 3 / 4));
        // At mid-width in the pointer band nothing is painted, which shows the box starts below
        // the pointer.
        assertEquals("beside the pointer", 0, Color.alpha(bitmap.getPixel(150, pointerHeight / 2)));
        assertEquals("box down to the bottom", Color.BLACK, bitmap.getPixel(150, h - 2));
    }

    @Test
    public void pagerIndicatorDrawsTheCurrentDotBigAndGrowsTheNextAsTheScrollMovesToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagerIndicator indicator = new PagerIndicator(activity, Robolectric.buildAttributeSet().build());
        indicator.setItemCount(3);
        float small = activity.getResources().getDimensionPixelSize(R.dimen.pager_indicator_small_circle_diameter) / 2f;
        float big = activity.getResources().getDimensionPixelSize(R.dimen.pager_indicator_big_circle_diameter) / 2f;
        List<Float> radii = new ArrayList<>();
        // The overridden drawCircle only records each radius, so the assertions compare the
        // indicator's radii and not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                radii.add(radius);
            }
        };

        indicator.setSelectedPage(1);
        indicator.onDraw(canvas);
        // Three items with page 1 selected give small, big, small, in drawing order.
        assertEquals(List.of(small, big, small), radii);

        radii.clear();
        // A scroll a quarter of the way from page 1 toward page 2 has started growing the next dot
        // but leaves the current one larger.
        indicator.setPageScrolled(1, 0.25f);
        indicator.onDraw(canvas);
        assertTrue("current " + radii.get(1) + " next " + radii.get(2), radii.get(1) > radii.get(2));
    }

    @Test
    public void buttonStopsDrawingTheSublineOnceItIsCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the button is constructed, so its attributes resolve from the
        // app theme.
        activity.setTheme(com.dradatro.android.runtasty.lite.R.style.AppTheme);
        StyledButton button = new StyledButton(activity);
        button.setText("Buy");
        button.setSublineText("Save 50%");
        activity.setContentView(button, new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling runs the layout pass, which gives getHeight the real height used to size the
        // capture canvas.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Records every string passed to drawText, so the check is whether the subline was drawn
        // at all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, button.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        button.draw(canvas);
        assertTrue(texts.toString(), texts.contains("Save 50%"));

        texts.clear();
        // The cast picks the String overload of setSublineText.
        button.setSublineText((String) null);
        button.draw(canvas);
        assertFalse(texts.toString(), texts.contains("Save 50%"));
    }

    @Test
    public void slidingCardsManagerLaysEachCardOutAtTheDisplayWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new WeightedHorizontalLinearLayoutManager(activity, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each item is a bare View; only the width the layout manager gives it matters.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 100);
        // The card takes the display width and not the list's 600 px.
        assertEquals(DeviceUtil.getDisplayWidth(activity), list.getChildAt(0).getWidth());
    }

    @Test
    public void buttonGetsItsTextColoursBackAfterProgressWasShownTwice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.dradatro.android.runtasty.lite.R.style.AppTheme);
        StyledButton button = new StyledButton(activity);
        // These colours are captured before any progress, as the reference for the restore.
        ColorStateList colors = button.getTextColors();
        button.setShowProgress(true);
        // Showing progress twice in a row must not overwrite the saved colours with the progress
        // colours.
        button.setShowProgress(true);
        button.setShowProgress(false);
        assertEquals(colors.getDefaultColor(), button.getCurrentTextColor());
        button.setEnabled(false);
        // After the restore, the disabled state still resolves through the original
        // ColorStateList.
        assertEquals(colors.getColorForState(button.getDrawableState(), 0), button.getCurrentTextColor());
    }

    @Test
    public void buttonTakesTheHeightAndIconOfASizeSetAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.dradatro.android.runtasty.lite.R.style.AppTheme);
        StyledButton button = new StyledButton(activity);
        button.setIcon(android.R.drawable.ic_menu_add);
        activity.setContentView(button);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The size is changed after the first layout, and the second idle lets the relayout run.
        button.setSize(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.btn_small_height), button.getHeight());
        // Index 0 of getCompoundDrawables is the start/left drawable, where the icon set above
        // sits.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.btn_small_icon_size),
                button.getCompoundDrawables()[0].getBounds().width());
    }
}
