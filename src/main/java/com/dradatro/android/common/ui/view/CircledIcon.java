/*
 * Draws a filled circle sized to the view's width, with a bitmap icon inside it that is either
 * punched out of the circle or tinted one flat color. setIconResId decodes and optionally scales
 * the bitmap. onSizeChanged works out the square the icon is drawn into, and onDraw paints the
 * circle and then the icon.
 */
package com.dradatro.android.common.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dradatro.android.common.R;

@SuppressLint("NewApi")
public class CircledIcon extends View {

	private Paint circlePaint;
	private Paint iconPaint;
	private Bitmap icon;
	private int iconSize;
	private int size;
	private Rect iconRect;
	
	/**
	 * -1 keeps the decoded bitmap's own size, because scaling happens only when both values are
	 * positive.
	 */
	private int iconWidth = -1;
	private int iconHeight = -1;

	public CircledIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircledIcon, defStyle, 0); 
		int iconResId = a.getResourceId(R.styleable.CircledIcon_ciSrc, 0);
		int circleColor = a.getColor(R.styleable.CircledIcon_ciCircleColor, Color.WHITE);
		boolean cutOut = a.getBoolean(R.styleable.CircledIcon_ciCutOut, true);
		int iconColor = a.getColor(R.styleable.CircledIcon_ciIconColor, Color.WHITE);
		iconWidth = (int)a.getDimension(R.styleable.CircledIcon_ciIconWidth, iconWidth);
		iconHeight = (int)a.getDimension(R.styleable.CircledIcon_ciIconWidth, iconHeight);
		a.recycle();
		
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		
		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (cutOut) {
			// XOR clears the pixels where the opaque icon overlaps the circle, so the icon shows
			// as a hole in it.
			iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		} else {
			// Multiplying by black and adding iconColor sets every pixel's RGB to iconColor and
			// keeps the icon's alpha, which gives a flat tint.
			iconPaint.setColorFilter(new LightingColorFilter(Color.BLACK, iconColor));
		}
		
		if (iconResId != 0) {
			setIconResId(iconResId);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	public CircledIcon(Context context) {
		this(context, null);
	}
	
	public CircledIcon(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setIconResId(int iconResId) {
		// The previous bitmap is recycled before the new one is decoded. iconRect is not
		// recomputed here, only in onSizeChanged.
		if (icon != null) {
			icon.recycle();
		}
		icon = BitmapFactoryInstrumentation.decodeResource(getResources(), iconResId);
        if (iconWidth > 0 && iconHeight > 0) {
            Bitmap oldIcon = icon;
            icon = Bitmap.createScaledBitmap(icon, iconWidth, iconHeight, false);
            // createScaledBitmap may hand back the same bitmap
            if (icon != oldIcon) {
                oldIcon.recycle();
            }
        }
		iconSize = icon.getWidth();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		size = w;

		// calc a square inside the circle so the whole bitmap fits
		final int iconOffset;
		// Example with width 100: a 48 px icon gives offset 26 and rect 26..74. A 200 px icon
		// gives sqrt(5000)=70.7, offset 14 and rect 14..86, which is close to the square inscribed
		// in the circle.
		if (size > iconSize) {
			// icon is smaller than the circle, center it at its own size
			iconOffset = (size - iconSize) / 2;
		} else {
			// full version would overlap with circle
			iconOffset = (int) ((size - Math.sqrt(size*size/2)) / 2d);
		}

		iconRect = new Rect(iconOffset, iconOffset, size - iconOffset, size - iconOffset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The centre and radius come from the width alone, so the view's height does not change
		// the circle.
		canvas.drawCircle(size >> 1, size >> 1, size >> 1, circlePaint);
		if (icon != null && iconRect != null) {
			canvas.drawBitmap(icon, null, iconRect, iconPaint);
		}
	}

}
