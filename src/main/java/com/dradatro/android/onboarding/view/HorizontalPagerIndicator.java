/*
 * A row of page dots for a ViewPager, in which the current page's dot and the next one change size
 * and colour smoothly while scrolling. setViewPager reads the page count and registers for scroll
 * callbacks. onPageScrolled stores position and offset, and onDraw interpolates between the small
 * and big diameter and between the default and active colours from them. Touches on the row jump
 * the pager to the dot under the finger, so setViewPager must be called before the view receives
 * touches.
 */
package com.dradatro.android.onboarding.view;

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

import com.dradatro.android.onboarding.R;

public class HorizontalPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private float bigCircleDiameter;
    private float smallCircleDiameter;
    private float circleSpacing;

    private Paint circlePaint;

    private ViewPager pager;
    private int defaultColor;
    /**
     * Per-page active colours, used only while activeColor is 0; pages beyond the array's length
     * fall back to defaultColor.
     */
    private int[] colors;
    /**
     * 0 works as the "unset" value that switches to per-page colours, so a fully transparent black
     * cannot serve as a single active colour.
     */
    private int activeColor;

    private int height = 0;
    private int count = 0;
    /**
     * -1 until a pager or scroll callback supplies a position, so no dot is highlighted before
     * that.
     */
    private int currentPosition = -1;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float positionOffset = 0.0F;
    private boolean isTouching = false;
    private boolean isTouchable = true;

    public HorizontalPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        colors = new int[0];
        activeColor = 0;

        setWillNotDraw(false);

        final Resources res = getResources();

        //obtain properties
        if (attrs != null) {
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPagerIndicator, defStyle, 0);

            smallCircleDiameter = attrsArray.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleDiameterSmall, res.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_small_circle_diameter));
            bigCircleDiameter = attrsArray.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleDiameterBig, res.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_big_circle_diameter));
            circleSpacing = attrsArray.getDimension(R.styleable.HorizontalPagerIndicator_hpiCircleSpacing, res.getDimensionPixelSize(R.dimen.horizontal_pager_indicator_circle_spacing));
            defaultColor = attrsArray.getColor(R.styleable.HorizontalPagerIndicator_hpiColorInactive, res.getColor(R.color.horizontal_pager_indicator_default_color));

            activeColor = attrsArray.getColor(R.styleable.HorizontalPagerIndicator_hpiColorActive, activeColor);

            attrsArray.recycle();
        }

        //create paints
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        // Only a starting value, because onDraw sets the colour for every dot before drawing it.
        circlePaint.setColor(getResources().getColor(R.color.horizontal_pager_indicator_default_color));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter must already be set on the pager. The count is read once here, and later
        // changes need setItemCount.
        this.count = pager.getAdapter().getCount();
        this.currentPosition = pager.getCurrentItem();

        pager.addOnPageChangeListener(this);
        requestLayout();
    }

    public void setItemCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getItemCount(){
        return count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int prevW, int prevH) {
        super.onSizeChanged(w, h, prevW, prevH);

        this.height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is tall enough for the larger dot plus vertical padding.
        int desiredHeight = getPaddingBottom() + getPaddingTop() + (int) Math.max(smallCircleDiameter, bigCircleDiameter);

        int measuredHeight;
        // An EXACTLY spec is raised to the desired height if it is smaller. In other modes the
        // spec is ignored.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            measuredHeight = Math.max(specHeightSize, desiredHeight);
        } else {
            measuredHeight = desiredHeight;
        }

        // Dot i is centred at circleSpacing*(i+1), which leaves one spacing at each end; 3 dots
        // with spacing 20 give width 80 and centres at 20, 40 and 60. The width spec and
        // horizontal padding are not used.
        int desiredWidth = (int) (circleSpacing * (count + 1));
        int measuredWidth = desiredWidth;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            float diameter;

            if (i == currentPosition) {
                // With small 8, big 16 and offset 0.25, the current dot is 8 + 8*0.75 = 14 and the
                // next dot is 8 + 8*0.25 = 10, so the two always move in step.
                diameter = smallCircleDiameter + (bigCircleDiameter - smallCircleDiameter) * (1.0f - positionOffset);
                if (activeColor == 0) {
                    // The bounds check keeps a short colors array from throwing; the missing pages
                    // use defaultColor.
                    circlePaint.setColor(currentPosition < colors.length ? blendColors(colors[currentPosition], defaultColor, 1.0f - positionOffset) : defaultColor);
                } else {
                    circlePaint.setColor(blendColors(activeColor, defaultColor, 1.0f - positionOffset));
                }
            } else if (i == currentPosition + 1) {
                diameter = smallCircleDiameter + (bigCircleDiameter - smallCircleDiameter) * positionOffset;
                if (activeColor == 0) {
                    circlePaint.setColor(currentPosition + 1 < colors.length ? blendColors(colors[(currentPosition + 1)], defaultColor, positionOffset) : defaultColor);
                } else {
                    circlePaint.setColor(blendColors(activeColor, defaultColor, positionOffset));
                }
            } else {
                diameter = smallCircleDiameter;
                circlePaint.setColor(defaultColor);
            }

            //vertical center avoids moving when the diameter changes
            canvas.drawCircle(circleSpacing * (i + 1), height / 2, diameter / 2, circlePaint);
        }
    }

    /**
     * Called by a ViewPager when the onPageScrolled event occurs, size, position and colors the indicator.
     *
     * @param position     the index of the selected page
     * @param positionOffset the position offset as a value from 0-1
     */
    public void setPageScrolled(int position, float positionOffset) {
        // Called for every scroll frame and shared by onPageScrolled, so dragging animates the
        // dots continuously.
        currentPosition = position;
        this.positionOffset = positionOffset;

        // Schedules a redraw for the next animation frame rather than redrawing at once.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Called by a ViewPager when a new page is selected, size, position and colors the indicator.
     *
     * @param position the index of the selected page
     */
    public void setSelectedPage(int position) {
        currentPosition = position;
        // A zero offset draws the selected dot at full big size and colour.
        positionOffset = 0.0f;

        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent mvent) {
        float x = mvent.getX();

        int pageNr = 0;
        // The page chosen is the last dot whose centre is at or left of the touch. With spacing
        // 20, x = 45 passes the centres 20 and 40 and picks page 1, and touches left of the first
        // centre pick page 0.
        for (int i = 0; i < count; i++) {
            if (x >= circleSpacing * (i + 1)) {
                pageNr = i;
            }
        }

        // Down and move events both jump with a smooth scroll, so dragging across the row steps
        // through pages.
        if ((mvent.getAction() == MotionEvent.ACTION_DOWN
                || mvent.getAction() == MotionEvent.ACTION_MOVE)
                && isTouchable) {
            isTouching = true;
            pager.setCurrentItem(pageNr, true);
        } else if (mvent.getAction() == MotionEvent.ACTION_UP
                || mvent.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        // Returning false for a down event, for example when not touchable, stops the rest of that
        // gesture from reaching this view.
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
        return activeColor;
    }

    public void setColor(int color) {
        this.activeColor = color;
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
     * Blend {@code color1} and {@code color2}, using the ratio given in {@code ratio}. A
     * {@code ratio} value of 0.0 results in {@code color2} and a value of 1.0 results in
     * {@code color1}.
     */
    static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted mean, cut down to an int; for ratio 0.25, red values 200 and
        // 100 give 50 + 75 = 125.
        final float inverseRatio = 1.0f - ratio;
        float a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only scroll callbacks update the dots; page selection changes nothing, because scrolling
        // already settles with an offset of 0.
        setPageScrolled(position,positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
