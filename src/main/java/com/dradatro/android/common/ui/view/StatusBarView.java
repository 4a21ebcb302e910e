/*
 * A view whose height is forced to the status bar height from DeviceUtil, whatever height the
 * parent offers, while its width is measured from the parent's spec as usual. It makes itself
 * visible on Lollipop and later when that height is positive; otherwise its inflated visibility
 * stays.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.util.DeviceUtil;

public class StatusBarView extends View
{

	private final int statusBarHeight;

	public StatusBarView(Context context) {
		this(context, null);
	}

	public StatusBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		statusBarHeight = DeviceUtil.getStatusBarHeight(context);
		// Set view visible on Lollipop and higher
		if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY));
	}
}
