/*
 * Shows a progress ring by hosting a CircularProgressDrawable, whose color and ring width come
 * from layout attributes or the field defaults. The drawable is sized to the whole view, painted
 * after the view's own content, and started or stopped as visibility changes; registering the view
 * as its callback lets the drawable's invalidations redraw this view.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.common.R;

/**
 * A View that shows an indeterminate circular progress indicator.
 */
public class CircularProgressView extends View {

	private CircularProgressDrawable mDrawable;
	private int progressColor = Color.GREEN;
	private int ringWidth = 10;

	public CircularProgressView(Context context) {
		this(context, null);
	}

	public CircularProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircularProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		// read values from layout
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyle, 0);
		progressColor = a.getColor(R.styleable.CircularProgressView_cpv_progressColor, progressColor);
		// Dimension attributes such as dp are converted to whole pixels; the default of 10 is
		// already in pixels.
		ringWidth = a.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_ringWidth, ringWidth);
		a.recycle();

		// create the CircularProgressDrawable
		mDrawable = new CircularProgressDrawable(progressColor, ringWidth);
		// Needed together with verifyDrawable so the drawable's self-invalidation reaches this
		// view.
		mDrawable.setCallback(this);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Drawn after super.draw, so the ring sits on top of the background.
		mDrawable.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bounds span the full view, from (0,0) to (w,h).
		mDrawable.setBounds(0, 0, w, h);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibility == VISIBLE) {
			mDrawable.start();
		} else {
			if(mDrawable != null){
				mDrawable.stop();
			}
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// A View only accepts invalidation requests from drawables it reports as its own.
		return who == mDrawable || super.verifyDrawable(who);
	}

}
