/*
 * Card that turns on compatibility padding and, once attached outside a list, pulls its margins
 * inward by the space that padding adds. The corner-plus-elevation formula used there also backs
 * getExtraMarginBottom, so callers can read the vertical amount removed.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class DradatroCardView extends CardView {

	/**
	 * Params object whose margins were already reduced; re-attaching with the same object must not
	 * shrink them again.
	 */
	private ViewGroup.LayoutParams trimmedParams;

	public DradatroCardView(Context context) {
		super(context);
		init();
	}

	public DradatroCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DradatroCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setUseCompatPadding(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getLayoutParams() instanceof AbsListView.LayoutParams) {
			return;
		} else {
			// 1 - cos(45°) ≈ 0.293, so a 10px radius gives about 2.9px.
			float cornerValue = (float) (1 - Math.cos(Math.toRadians(45))) * getRadius();
			float extraMarginSides = cornerValue + getMaxCardElevation();
			float extraMarginTopBottom = cornerValue + (1.5f * getMaxCardElevation());
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
			if (lp == trimmedParams) {
				return;
			}
			trimmedParams = lp;
			// The int cast truncates toward zero: a margin of 16 minus an extra 5.9 becomes 10.
			lp.leftMargin = (int) (lp.leftMargin - extraMarginSides);
			lp.rightMargin = (int) (lp.rightMargin - extraMarginSides);
			lp.topMargin = (int) (lp.topMargin - extraMarginTopBottom);
			lp.bottomMargin = (int) (lp.bottomMargin - extraMarginTopBottom);
		}
	}
	
	/**
	 * Rounds rather than truncates, so it can differ by one pixel from what onAttachedToWindow
	 * subtracted.
	 */
	public int getExtraMarginBottom() {
		float cornerValue = (float) (1 - Math.cos(Math.toRadians(45))) * getRadius();
		return Math.round(cornerValue + (1.5f * getMaxCardElevation()));
	}
}
