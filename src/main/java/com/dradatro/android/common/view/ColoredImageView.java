/*
 * Tints whatever image the view shows with one solid color by putting a SRC_ATOP color filter on
 * it, which paints the color over the image's opaque pixels and keeps its transparency. The
 * constructors read the color from XML styled attributes, and every change of color, of the on/off
 * switch or of the image goes back through setImageDrawable, which decides whether to set or clear
 * the filter.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradatro.android.common.R;

/**
 * Extends {@link android.widget.ImageView} to allow tinting the image it displays.
 */
public class ColoredImageView extends ImageView
{

	/**
	 * Opaque black, kept when the XML gives no fillColor attribute.
	 */
	int fillColor = 0xFF000000;
	boolean doColorFill = true;

	public ColoredImageView(Context context)
	{
		super(context);
		init(context, null, 0);
	}

	public ColoredImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ColoredImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle)
	{
		// Passing null attrs from the one-argument constructor still works and yields the
		// defaults.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColoredImageView, defStyle, 0);

		fillColor = ta.getColor(R.styleable.ColoredImageView_fillColor, fillColor);

		ta.recycle();

		// Field initializers run only after super(...) returns, so any setImageDrawable call made
		// by the superclass constructor saw doColorFill as false. Setting the drawable again here
		// applies the filter.
		if (getDrawable() != null)
		{
			setImageDrawable(getDrawable());
		}
	}

	/**
	 * Enable or disable image tinting.
	 * 
	 * @param enabled
	 *            The image fill state.
	 */
	public void setDoColorFill(boolean enabled)
	{
		doColorFill = enabled;

		if (getDrawable() != null)
		{
			setImageDrawable(getDrawable());
		}
	}

	/**
	 * Sets the tint color of the image.
	 * 
	 * @param color
	 *            The fill color in which to tint the image.
	 */
	public void setFillColor(int color)
	{
		fillColor = color;

		// While tinting is off the color is only stored, and it takes effect once
		// setDoColorFill(true) re-sets the drawable.
		if (doColorFill)
		{
			if (getDrawable() != null)
			{
				setImageDrawable(getDrawable());
				invalidate();
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		// Also clears the filter when the image is null or the view is drawn in the layout editor.
		if (doColorFill && drawable != null && !isInEditMode())
		{
			setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
		}
		else
		{
			clearColorFilter();
		}

		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId)
	{
		// Resource id 0 is treated as no image and clears the filter.
		setImageDrawable(resId != 0 ? getResources().getDrawable(resId) : null);
	}

}
