/*
 * Sizes an image view by running the standard ImageView measurement, passing the measured width
 * and height to RatioViewHelper, and using the width and height the helper reports. The helper is
 * configured from the RatioImageView XML attributes, and setRatio updates it.
 */
package com.dradatro.android.ui.components.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradatro.android.ui.components.R;
import com.dradatro.android.ui.components.viewutils.RatioViewHelper;

public class RatioImageView extends ImageView {

    RatioViewHelper ratioViewHelper;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ratioViewHelper = new RatioViewHelper(context);
        ratioViewHelper.obtainStyleAttributes(attrs, R.styleable.RatioImageView,
                R.styleable.RatioImageView_rivFixedDimension,
                R.styleable.RatioImageView_rivWidthRatio,
                R.styleable.RatioImageView_rivHeightRatio,
                R.styleable.RatioImageView_rivAddStatusBar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default pass must run first, because the helper works from the width and height that
        // pass stores.
        ratioViewHelper.measure(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(ratioViewHelper.getWidth(), ratioViewHelper.getHeight());
    }

    public void setRatio(float widthRatio, float heightRatio) {
        ratioViewHelper.setWidthRatio(widthRatio);
        ratioViewHelper.setHeightRatio(heightRatio);
        // The new ratios only take effect in the next onMeasure, so a new layout pass is requested
        // here.
        requestLayout();
    }
}
