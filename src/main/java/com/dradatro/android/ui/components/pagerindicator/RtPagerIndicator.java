/*
 * Draws a row of page-indicator circles for a ViewPager, where the current page's circle shrinks
 * and the next one grows as the scroll offset moves from 0 to 1. Colors are blended between an
 * active color and the inactive defaultColor. The active color is either the single color_2 or,
 * when that is 0, a per-page entry from colors. setViewPager reads the page count and registers
 * this view as the pager's listener, so onPageScrolled feeds setPageScrolled, which stores
 * position and offset and schedules a redraw. Touches map the x coordinate to a circle index and
 * move the pager set by setViewPager.
 */
package com.dradatro.android.ui.components.pagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.ui.components.R;

public class RtPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Cached in onSizeChanged and used by onDraw as the vertical centre (height / 2) of every
     * circle.
     */
    private int height = 0;

    private int count = 0;
    /**
     * -1 means no page is known yet; circle 0 then falls into the "next" branch, but with
     * positionOffset 0 it is drawn at the small size in defaultColor.
     */
    private int currentPosition = -1;
    /**
     * Fraction from 0 to 1 of the scroll from currentPosition toward currentPosition + 1, as
     * reported by the pager.
     */
    private float positionOffset = 0;
    private ViewPager pager;

    private Paint circlePaint;
    private float smallCircleDiameter;
    private float bigCircleDiameter;
    private float circleSpacing;

    private boolean isTouching = false;
    private boolean isTouchable = true;
    private int defaultColor;

    private int[] colors = new int[0];
    /**
     * Single active color; 0 switches onDraw to the per-page colors array instead.
     */
    private int color_2 = 0;

    public RtPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);

        Resources r = getResources();
        if (attrs != null) {
            // When attrs is null this block is skipped, so the diameters, the spacing and
            // defaultColor all stay 0.
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RtPagerIndicator, defStyle, 0);

            smallCircleDiameter = attributes.getDimension(R.styleable.RtPagerIndicator_rtpiCircleDiameterSmall, r.getDimensionPixelSize(R.dimen.pager_indicator_small_circle_diameter));
            bigCircleDiameter = attributes.getDimension(R.styleable.RtPagerIndicator_rtpiCircleDiameterBig, r.getDimensionPixelSize(R.dimen.pager_indicator_big_circle_diameter));
            circleSpacing = attributes.getDimension(R.styleable.RtPagerIndicator_rtpiCircleSpacing, r.getDimensionPixelSize(R.dimen.pager_indicator_circle_spacing));
            defaultColor = attributes.getColor(R.styleable.RtPagerIndicator_rtpiColorInactive, r.getColor(R.color.pager_indicator_default_color));
            // Defaults to the current value 0, so a layout without the active-color attribute
            // keeps per-page color mode.
            color_2 = attributes.getColor(R.styleable.RtPagerIndicator_rtpiColorActive, color_2);

            attributes.recycle();
        }

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // onDraw sets the paint color for every circle before drawing it, so this initial color
        // never reaches the canvas.
        circlePaint.setColor(getResources().getColor(R.color.primary));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter count is read once here; if the adapter later changes size, setItemCount
        // must be called.
        count = pager.getAdapter().getCount();
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        requestLayout();
    }

    /**
     * Set the count of indicator count, must be same as view pager items count
     */
    public void setItemCount(int count) {
        // The measured width depends on count, so a relayout and redraw are requested.
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getItemCount() {
        return count;
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content height is the padding plus the larger diameter, e.g. diameters 6 and 10 with 4
        // px padding top and bottom give 18.
        final int height = getPaddingBottom() + getPaddingTop() + (int) Math.max(smallCircleDiameter, bigCircleDiameter);
        int measuredHeight;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // An exact size from the parent can only enlarge the height, never shrink it below the
            // content height.
            measuredHeight = Math.max(heightSize, height);
        } else {
            measuredHeight = height;
        }

        // Circle i is centred at circleSpacing * (i + 1), which leaves one spacing of margin on
        // each side; e.g. spacing 20 and count 3 give centres 20, 40 and 60 and a width of 80.
        int measuredWidth = (int) (circleSpacing * (count + 1));

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count == 0) return;

        for (int i = 0; i < count; i++) {
            float diameter;

            if (i == currentPosition) {
                //draw big circle with fading diameter
                diameter = (smallCircleDiameter) + (bigCircleDiameter - smallCircleDiameter) * (1 - positionOffset);
                if (color_2 == 0)//set color if single icon colors are not specified
                {
                    // A page index beyond the end of colors falls back to defaultColor, so the
                    // array may be shorter than count.
                    circlePaint.setColor(currentPosition < colors.length ? blendColors(colors[currentPosition], defaultColor, (1 - positionOffset)) : defaultColor);
                } else {
                    circlePaint.setColor(blendColors(color_2, defaultColor, (1 - positionOffset)));
                }
            } else if (i == currentPosition + 1) {
                //draw full small and growing circle
                diameter = (smallCircleDiameter) + (bigCircleDiameter - smallCircleDiameter) * positionOffset;
                if (color_2 == 0)  //set color if single icon colors are not specified
                {
                    circlePaint.setColor((currentPosition + 1) < colors.length ? blendColors(colors[currentPosition + 1], defaultColor, positionOffset) : defaultColor);
                } else {
                    circlePaint.setColor(blendColors(color_2, defaultColor, (positionOffset)));
                }
            } else {
                //draw full small circle
                diameter = (smallCircleDiameter);
                circlePaint.setColor(defaultColor);
            }

            // height / 2 is integer division, so with an odd height the centre is rounded down by
            // half a pixel.
            canvas.drawCircle(circleSpacing * (i + 1), height / 2, diameter / 2, circlePaint);
        }
    }

    /**
     * Public, so a caller can drive the indicator directly without attaching a pager.
     */
    public void setPageScrolled(int position, float positionOffset) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Resetting the offset to 0 draws the selected circle at full size and leaves every other
     * circle small.
     */
    public void setSelectedPage(int position) {
        currentPosition = position;
        positionOffset = 0;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        int newPosition = 0;

        // newPosition ends as the last circle whose centre is at or left of x; for example spacing
        // 20 and x = 45 gives 1, and any x left of the first centre gives 0.
        for (int i = 0; i < count; i++) {
            if (x >= circleSpacing * (i + 1)) {
                newPosition = i;
            }
        }


        // While touchable, DOWN and MOVE scroll the pager to the circle under the finger, so
        // dragging along the row pages through the items.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && isTouchable) {
            isTouching = true;
            pager.setCurrentItem(newPosition, true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }

        // Returning true during a gesture keeps further MOVE and UP events coming to this view.
        return isTouching;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public int getColor() {
        return color_2;
    }

    public void setColor(int color) {
        this.color_2 = color;
        invalidate();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    /**
     * Linear blend per ARGB channel: ratio 1 gives color1 and ratio 0 gives color2. For example,
     * ratio 0.5 with red values 255 and 0 gives 127.5, which is truncated to 127.
     */
    static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRation);
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /* ViewPager.OnPageChangeListener methods implementation */

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // All indicator updates come from scroll callbacks, which also report the settled position
        // with offset 0.
        setPageScrolled(position, positionOffset);
    }

    @Override public void onPageSelected(int position) {
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
