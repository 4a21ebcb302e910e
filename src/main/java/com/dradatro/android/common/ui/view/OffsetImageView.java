/*
 * An ImageView whose content is shifted when it is drawn: horizontally by a base offset plus an
 * extra offset, and vertically by its own offset. Each setter stores its value and invalidates the
 * view, so the shift shows on the next draw.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OffsetImageView extends ImageView {
	private float defaultOffsetX = 0;
	private float offsetX = 0;
	private float offsetY = 0;
	
	public OffsetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public OffsetImageView(Context context) {
		this(context, null);
	}

	public OffsetImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
	
	public float getDefaultOffsetX() {
		return defaultOffsetX;
	}
	
	public void setDefaultOffsetX(float offsetX) {
		this.defaultOffsetX = offsetX;
		invalidate();
	}
	
	public float getOffsetX() {
		return offsetX;
	}
	
	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		invalidate();
	}
	
	public float getOffsetY() {
		return offsetY;
	}
	
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The canvas is translated before the image draws. For example, defaultOffsetX 10 with
		// offsetX -4 moves the image 6 px right, while the view's bounds and layout stay the same.
		canvas.translate(defaultOffsetX + offsetX, offsetY);
		super.onDraw(canvas);
	}
}
