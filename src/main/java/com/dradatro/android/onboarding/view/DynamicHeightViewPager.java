/*
 * A ViewPager whose height follows the current page, never going below the minimum height. The
 * first measure stores that height. After that, only setAnimatedHeight changes it, so callers can
 * step the height between values such as getChildHeight results.
 */
package com.dradatro.android.onboarding.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class DynamicHeightViewPager extends ViewPager {
    private int animatedHeight = 0;

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getChildHeight(int position) {
        View child = getChildAt(position);
        // A missing child or a child shorter than the minimum yields the minimum height.
        return child == null ? getMinimumHeight() : Math.max(child.getHeight(), getMinimumHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height spec lets each child report its natural content height instead
            // of one clamped by the pager.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (i == getCurrentItem())
                height = h;
        }
        height = Math.max(height, getMinimumHeight());
        // Zero means unset. Once stored, later measures keep this value instead of the newly
        // computed height.
        if (animatedHeight == 0)
            animatedHeight = height;
        setMeasuredDimension(getMeasuredWidth(), animatedHeight);
    }


    public void setAnimatedHeight(int animatedHeight) {
        this.animatedHeight = animatedHeight;
        requestLayout();
    }
}
