/*
 * Draws a row of page dots for a ViewPager and animates them as pages scroll. setViewPager reads
 * the page count and current item, then registers this view as a page change listener. Each
 * onPageScrolled call passes position and offset to setPageScrolled, which stores them and
 * schedules a redraw. onDraw grows the current dot and its forward or backward neighbour in
 * proportion to the offset, and blends their colours toward defaultColor. Active colours come
 * either from one colour or, when that colour is 0, from a per-page array. Touch picks the dot
 * under the finger and moves the pager to it.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private float spacing;
    private float smallDiameter;
    private float bigDiameter;
    private Paint paint;
    /**
     * Last height from onSizeChanged; onDraw uses it to centre the dots vertically.
     */
    private int height = 0;
    private int count = 0;
    /**
     * -1 until a pager or setSelectedPage supplies a position; with offset 0, no dot is enlarged
     * in that state.
     */
    private int currentPage = -1;
    /**
     * Fraction of the scroll from currentPage toward the next page; ViewPager reports values from
     * 0 up to, but not including, 1.
     */
    private float pageOffset = 0f;
    private boolean dragging = false;
    private ViewPager viewPager;
    private boolean clickable = true;
    private int defaultColor;
    private int[] colors = new int[0];
    /**
     * 0 means no single active colour is set and the colors array is used instead, so fully
     * transparent black cannot serve as the active colour.
     */
    private int color = 0;

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        final Resources res = getResources();

        // Without attrs, the diameters, spacing and defaultColor all stay 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.RtPagerIndicator, defStyle, 0);

            smallDiameter = a.getDimension(R.styleable.RtPagerIndicator_rtpiCircleDiameterSmall,
                    res.getDimensionPixelSize(R.dimen.pager_indicator_small_circle_diameter));

            bigDiameter = a.getDimension(R.styleable.RtPagerIndicator_rtpiCircleDiameterBig,
                    res.getDimensionPixelSize(R.dimen.pager_indicator_big_circle_diameter));

            spacing = a.getDimension(R.styleable.RtPagerIndicator_rtpiCircleSpacing,
                    res.getDimensionPixelSize(R.dimen.pager_indicator_circle_spacing));

            defaultColor = a.getColor(R.styleable.RtPagerIndicator_rtpiColorInactive,
                    ContextCompat.getColor(getContext(), R.color.pager_indicator_default_color));

            color = a.getColor(R.styleable.RtPagerIndicator_rtpiColorActive, color);

            a.recycle();
        }

        // Setup defaults
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // get default color from the context's theme.

        int colorPrimary = R.attr.colorPrimary;
        Context mContext = getContext();
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(colorPrimary, typedValue, true);

        // Every branch in onDraw sets the paint colour per dot, so this theme colour is replaced
        // at the first draw.
        paint.setColor(typedValue.data);
    }

    /**
     * Requires a pager that already has an adapter. The count is read only once, so later adapter
     * changes need setItemCount, and each call registers this listener again.
     */
    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
        this.count = viewPager.getAdapter().getCount();
        this.currentPage = viewPager.getCurrentItem();
        this.viewPager.addOnPageChangeListener(this);
        requestLayout();
    }

    public void setItemCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int height, int oldw, int oldh) {
        super.onSizeChanged(w, height, oldw, oldh);
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width ignores widthMeasureSpec and padding. Dot centres sit at spacing * (i + 1), so
        // spacing 12 with 4 dots gives centres 12, 24, 36, 48 and a width of 60.
        int desiredHeight = (int)Math.max(smallDiameter ,bigDiameter) + getPaddingBottom() +getPaddingTop();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = heightMode == MeasureSpec.EXACTLY ? Math.max(MeasureSpec.getSize(heightMeasureSpec), desiredHeight) : desiredHeight;
        setMeasuredDimension((int) (spacing * (count+1)), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count == 0) {
            return;
        }

        for (int iLoop = 0; iLoop < count; iLoop++) {
            float thisDiameter;
            // The diameters of the current dot and this neighbour always sum to small + big; with
            // small 6, big 10 and offset 0.25 the neighbour is 7 and the current dot 9.
            if ((iLoop == currentPage + 1 && pageOffset > 0) || (iLoop == currentPage - 1 && pageOffset < 0)) {
                thisDiameter = (smallDiameter + ((bigDiameter - smallDiameter) * pageOffset));

                if (color == 0) {
                    // blendARGB's ratio weights the second colour: at offset 0.25, the neighbour
                    // is 75% defaultColor and 25% of the current page's colour. Indexes past the
                    // end of colors use plain defaultColor.
                    paint.setColor(currentPage < colors.length
                            ? ColorUtils.blendARGB(colors[currentPage], defaultColor, 1 - pageOffset)
                            : defaultColor);
                } else {
                    paint.setColor(ColorUtils.blendARGB(color, defaultColor, 1 - pageOffset));
                }

            } else if (iLoop == currentPage) {
                thisDiameter = (smallDiameter + ((bigDiameter - smallDiameter) * (1 - pageOffset)));
                if (color == 0) {
                    // On the last index of colors the dot shows colors[currentPage] unblended;
                    // beyond the array it falls back to defaultColor.
                    boolean forwardsColorExists = currentPage + 1 < colors.length;
                    boolean isLast = currentPage == colors.length - 1;
                    if (forwardsColorExists) {
                        paint.setColor(ColorUtils.blendARGB(colors[currentPage + 1], defaultColor, pageOffset));
                    } else if (isLast) {
                        paint.setColor(colors[currentPage]);
                    } else {
                        paint.setColor(defaultColor);
                    }
                } else {
                    // At offset 0 the current dot shows the full active colour, fading toward
                    // defaultColor as the offset approaches 1.
                    paint.setColor(ColorUtils.blendARGB(color, defaultColor, pageOffset));
                }

            } else {
                thisDiameter = smallDiameter;
                paint.setColor(defaultColor);
            }

            canvas.drawCircle(spacing * (iLoop+1), height / 2, thisDiameter / 2, paint);
        }

    }

    /**
     * postInvalidateOnAnimation defers the redraw to the next animation frame, so several scroll
     * callbacks within one frame cost only one draw.
     */
    public void setPageScrolled(int position, float pageOffset) {
        this.currentPage = position;
        this.pageOffset = pageOffset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Resetting the offset leaves only the current dot enlarged.
     */
    public void setSelectedPage(int pos) {
        this.currentPage = pos;
        this.pageOffset = 0f;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Picks the last dot whose centre is at or left of the pointer, and x before the first
        // centre maps to 0; with spacing 12, x = 30 selects index 1.
        float pointerX = ev.getX();
        int tappedCircle = 0;
        for (int iLoop=0; iLoop < count; iLoop++) {
            if (pointerX >= ((iLoop+1) * spacing)) {
                tappedCircle = iLoop;
            }
        }

        // Both DOWN and MOVE jump the pager, so dragging across the dots scrubs through pages; a
        // pager must have been set before touches arrive.
        if ((ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) && clickable) {
            dragging = true;
            viewPager.setCurrentItem(tappedCircle, true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }

        // Returning true while dragging keeps the rest of the gesture coming to this view.
        return dragging;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int pixelOffset) {
        // Only the position and fractional offset are used; the pixel offset is ignored.
        setPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
