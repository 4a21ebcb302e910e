/*
 * Lays out RecyclerView items so that each child is measured at exactly the device display width,
 * with its height limited by the child's own layout params. The width is read once per constructor
 * into childWidth. Both measure overrides build the same width and height specs.
 * measureChildWithMargins first lets the superclass measure and then measures again, so the
 * override's result is the one kept.
 */
package com.dradatro.android.ui.components.slidingcards;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.util.DeviceUtil;

public class WeightedHorizontalLinearLayoutManager extends LinearLayoutManager {

    /**
     * Width from DeviceUtil.getDisplayWidth; it is set in every constructor and not changed
     * afterwards.
     */
    private int childWidth;

    public WeightedHorizontalLinearLayoutManager(Context context) {
        // Keeps LinearLayoutManager's default vertical orientation; only the boolean constructor
        // below explicitly sets HORIZONTAL.
        super(context);

        childWidth = DeviceUtil.getDisplayWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(Context context, boolean reverseLayout) {
        super(context, OrientationHelper.HORIZONTAL, reverseLayout);

        childWidth = DeviceUtil.getDisplayWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        childWidth = DeviceUtil.getDisplayWidth(context);
    }

    @Override
    public void measureChild(View child, int widthUsed, int heightUsed) {

        // widthUsed, heightUsed and margins are ignored. The width is EXACTLY childWidth and the
        // height is at most lp.height; match_parent and wrap_content are measured against the parent's
        // height, or unbounded while that height is not yet known.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        // This new object only supplies the height below; it is not set on the child, which keeps
        // its original params.
        lp = new RecyclerView.LayoutParams(childWidth, lp.height);

        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth,
                View.MeasureSpec.EXACTLY);
        // For example, an lp.height of 200 yields AT_MOST 200. MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) falls through to getChildMeasureSpec with the parent's height less its vertical
        // padding.
        int childHeightSpec = lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.AT_MOST)
                : getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom(), lp.height, false);
        child.measure(childWidthSpec, childHeightSpec);

    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // The superclass measures with margins and item decorations; the measure call below then
        // replaces that result.
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        lp = new RecyclerView.LayoutParams(childWidth, lp.height);

        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth,
                View.MeasureSpec.EXACTLY);
        int childHeightSpec = lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.AT_MOST)
                : getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom(), lp.height, false);
        child.measure(childWidthSpec, childHeightSpec);
    }
}
