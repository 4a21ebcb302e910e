/*
 * A LinearLayout that centres its content within a maximum width by giving opted-in children equal
 * left and right margins. onMeasure measures once to learn the available width, derives
 * contentMargin from maxWidth and minMargin, writes it into each child's LayoutParams, then
 * measures again so the new margins count. Children opt in through the custom LayoutParams flag,
 * which defaults to true, and the layout-param overrides make sure every child carries that type.
 */
package com.dradatro.android.ui.components.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradatro.android.ui.components.R;

public class RtDynamicChildMarginLinearLayout extends LinearLayout {

    /**
     * Used when the XML attribute is absent; it is read through getDimensionPixelSize, so 600 is
     * in pixels.
     */
    private static final int DEFAULT_MAX_WIDTH = 600;

    private int maxWidth;
    private int minMargin;
    private int contentMargin;

    private View childView;

    public RtDynamicChildMarginLinearLayout(Context context) {
        this(context, null);
    }

    public RtDynamicChildMarginLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtDynamicChildMarginLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxWidth(attrs);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Takes effect at the next measure pass; no requestLayout is issued here.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMinMargin() {
        return minMargin;
    }

    /**
     * minMargin starts at 0 and is only set here; no XML attribute reads it.
     */
    public void setMinMargin(int minMargin) {
        this.minMargin = minMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps the margins of MarginLayoutParams sources and copies weight and gravity from
        // LinearLayout params, so converted children lay out as before.
        LayoutParams lp = p instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) p) : new LayoutParams(p);
        if (p instanceof LinearLayout.LayoutParams) {
            lp.weight = ((LinearLayout.LayoutParams) p).weight;
            lp.gravity = ((LinearLayout.LayoutParams) p).gravity;
        }
        return lp;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (super.getOrientation() == LinearLayout.HORIZONTAL) {
            return new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (super.getOrientation() == LinearLayout.VERTICAL) {
            return new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured width 1000, minMargin 16, maxWidth 600: 968 > 600, so contentMargin =
        // (1000 - 600) / 2 = 200, leaving 600 for content; at width 500, 468 is not above 600 and
        // contentMargin falls back to 16.
        int maxAvailableContentSpace = getMeasuredWidth() - minMargin * 2;
        if (maxAvailableContentSpace > maxWidth) {
            contentMargin = (getMeasuredWidth() - maxWidth) / 2;
        } else {
            contentMargin = minMargin;
        }

        for (int i = 0; i < getChildCount(); i++) {
            childView = getChildAt(i);
            addDynamicChildMargin(childView);
        }
        // Measures again so children are sized with the margins just applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams, so the cast in addDynamicChildMargin holds.
        return p instanceof LayoutParams;
    }

    private void setMaxWidth(AttributeSet attrs) {
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RtDynamicChildMarginLinearLayout, 0, 0);
        try {
            maxWidth = a.getDimensionPixelSize(
                    R.styleable.RtDynamicChildMarginLinearLayout_rtdcmllMaxWidth, DEFAULT_MAX_WIDTH);
        } finally {
            a.recycle();
        }
    }

    private void addDynamicChildMargin(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The margin is added, not set, and onMeasure can run repeatedly. The margin applied last
        // is tracked, so a later pass replaces it instead of adding to it.
        if (lp.applyDynamicPadding && lp.dynamicMargin != contentMargin) {
            lp.setMargins(lp.leftMargin - lp.dynamicMargin + contentMargin, lp.topMargin,
                    lp.rightMargin - lp.dynamicMargin + contentMargin, lp.bottomMargin);
            lp.dynamicMargin = contentMargin;
        }
    }

    /**
     * Carries the opt-in flag and the margin this layout last added, so margins set in XML stay
     * underneath it.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public boolean applyDynamicPadding;

        /**
         * Starts at 0, so the first pass adds the full contentMargin on top of the XML margins.
         */
        int dynamicMargin;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.RtDynamicChildMarginLinearLayout_LayoutParams);

            try {
                applyDynamicPadding = a.getBoolean(
                        R.styleable.RtDynamicChildMarginLinearLayout_LayoutParams_rtdcmllApplyDynamicPadding, true);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            applyDynamicPadding = true;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            applyDynamicPadding = true;
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            applyDynamicPadding = true;
        }
    }
}
