/*
 * LinearLayout whose measure specs pass through a RatioViewHelper before normal measuring, with
 * the ratio read from the rll attributes or set through setRatio.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradatro.android.common.R;
import com.dradatro.android.ui.components.viewutils.RatioViewHelper;

public class RatioLinearLayout extends LinearLayout
{
	RatioViewHelper ratioViewHelper;

	public RatioLinearLayout(Context context)
	{
		this(context, null);
	}

	public RatioLinearLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		ratioViewHelper = new RatioViewHelper(context);
		ratioViewHelper.obtainStyleAttributes(attrs,
		        R.styleable.RatioLinearLayout,
		        R.styleable.RatioLinearLayout_rllFixedDimension,
		        R.styleable.RatioLinearLayout_rllWidthRatio,
		        R.styleable.RatioLinearLayout_rllHeightRatio,
		        R.styleable.RatioLinearLayout_rllAddStatusBar);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Index 0 holds the width spec and index 1 the height spec; LinearLayout then measures its
		// children against them.
		final int[] measureSpecs = ratioViewHelper.measureContainer(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(measureSpecs[0], measureSpecs[1]);
	}

	public void setRatio(float widthRatio, float heightRatio)
	{
		ratioViewHelper.setWidthRatio(widthRatio);
		ratioViewHelper.setHeightRatio(heightRatio);
		// The ratio is only applied while measuring, so a new layout pass is needed for it to take
		// effect.
		requestLayout();
	}
}
