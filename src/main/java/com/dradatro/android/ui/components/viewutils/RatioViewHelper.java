/*
 * Keeps a view's size at a fixed width-to-height ratio, which defaults to 16:9. One dimension is
 * taken from measurement and the other is derived from it, with the status bar height optionally
 * added to the height. obtainStyleAttributes reads the settings from the caller's styleable using
 * the indices it passes in. measure and measureContainer compute and store width and height, and
 * the getters return whatever the last of these calls produced.
 */
package com.dradatro.android.ui.components.viewutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class RatioViewHelper {
	
	public static final float DEFAULT_WIDTH_RATIO = 16;
	public static final float DEFAULT_HEIGHT_RATIO = 9;
	
	private float widthRatio;
	private float heightRatio;
	private boolean isWidthFixedDimension = true;
	private Context context;
	private int width;
	private int height;
	private boolean addStatusBar;
	
	public RatioViewHelper(Context context){
		this.context = context;
	}
	
	public void obtainStyleAttributes(AttributeSet attrs, int[] attribute , int isWidthFixedDimensionIndex, int widthRatioIndex, int heightRatioIndex, int addStatusBarIndex) {
		final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, attribute, 0, 0);
		try {
			// An integer value of 0, or an absent attribute, means the width is the fixed side;
			// any other value fixes the height.
			setIsWidthFixedDimension(array.getInteger(isWidthFixedDimensionIndex, 0) == 0);
			setWidthRatio(array.getFloat(widthRatioIndex, RatioViewHelper.DEFAULT_WIDTH_RATIO));
			setHeightRatio(array.getFloat(heightRatioIndex, RatioViewHelper.DEFAULT_HEIGHT_RATIO));
			setAddStatusBar(array.getBoolean(addStatusBarIndex, false));
		}
		finally {
			array.recycle();
		}
	}
	
	
	public void measure(int measuredWidth, int measuredHeight) {
		float base;
		if (isWidthFixedDimension) {
			// With width 1080 and ratio 16:9, base is 67.5, so the width stays 1080 and the height
			// becomes 607.5, truncated to 607.
			base = (float) measuredWidth / widthRatio;
		} else {
			base = measuredHeight / heightRatio;
		}
		width = (int) (widthRatio * base);
		// The status bar height is added after the ratio is applied, so with that option the final
		// height exceeds the pure ratio.
		height = (int) ((addStatusBar ? getStatusBarHeight(context):0)+ heightRatio * base);
	}

	public int[] measureContainer(int widthMeasureSpec, int heightMeasureSpec) {
		float base;
		if (isWidthFixedDimension) {
			base = View.MeasureSpec.getSize(widthMeasureSpec) / widthRatio;
		} else {
			base = View.MeasureSpec.getSize(heightMeasureSpec) / heightRatio;
		}
		width = (int) (widthRatio * base);
		height = (int) ((addStatusBar ? getStatusBarHeight(context):0)+heightRatio * base);
        // Both specs are EXACTLY, so a parent view passing them to super.onMeasure forces its own
        // size and its children's available space.
        return new int[] { View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) };
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	public void setHeightRatio(float heightRatio) {
		this.heightRatio = heightRatio;
	}
	
	public void setWidthRatio(float widthRatio) {
		this.widthRatio = widthRatio;
	}
	
	public void setIsWidthFixedDimension(boolean isWidthFixedDimension) {
		this.isWidthFixedDimension = isWidthFixedDimension;
	}
	
	public void setAddStatusBar(boolean addStatusBar) {
		this.addStatusBar = addStatusBar;
	}
	
	private static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform dimension by name; if it is not found, the identifier is 0 and the
		// method returns 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
}
