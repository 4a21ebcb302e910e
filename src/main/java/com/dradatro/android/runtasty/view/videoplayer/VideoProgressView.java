/*
 * Draws a custom seek bar with a grey full-width track, a coloured track up to the current
 * progress, small chapter dots and a large circle at the current position. onDraw replaces the
 * SeekBar's own drawing, while the base class keeps handling progress and input. Chapter positions
 * come from setChapterProgressPoints in the same units as progress and are scaled by getMax.
 */
package com.dradatro.android.runtasty.view.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.utils.Utils;

public class VideoProgressView extends SeekBar {

	private final Paint paintActive;
	private final Paint paintInactive;

	private final int barHeight;
	private final int circleRadiusBig;
	private final int circleRadiusSmall;

	private int[] chapterProgressPoints;

	private int colorActive = Color.BLUE;
	private int colorInactive = 0xFF999999;

	public VideoProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoProgressView);

		// Indexes 0 and 1 follow the styleable's attribute order, and each attribute falls back to
		// the field's initial colour when unset.
		colorActive = a.getColor(0, colorActive);
		colorInactive = a.getColor(1, colorInactive);
		a.recycle();

		paintActive = new Paint();
		paintActive.setColor(colorActive);
		paintActive.setAntiAlias(true);
		paintActive.setStyle(Style.FILL);

		paintInactive = new Paint();
		paintInactive.setColor(colorInactive);
		paintInactive.setAntiAlias(true);
		paintInactive.setStyle(Style.FILL);

		barHeight = Utils.convertDipToPixels(context, 2);
		circleRadiusBig = Utils.convertDipToPixels(context, 6);
		circleRadiusSmall = Utils.convertDipToPixels(context, 3);

		// A new ARGB_8888 bitmap is fully transparent, so the thumb takes the big circle's size
		// but draws nothing.
		Bitmap dummyBitmap = Bitmap.createBitmap(circleRadiusBig * 2, circleRadiusBig * 2, Bitmap.Config.ARGB_8888);
		BitmapDrawable dummyThumbDrawable = new BitmapDrawable(getResources(), dummyBitmap);
		setThumb(dummyThumbDrawable);
	}

	/**
	 * Values are progress units out of getMax, and null means no dots. The array is kept, not
	 * copied.
	 */
	public void setChapterProgressPoints(int[] chapterProgressPoints) {
		this.chapterProgressPoints = chapterProgressPoints;
		invalidate();
	}

	/**
	 * Circles are inset by circleRadiusBig so they stay inside the view: with width 200, radius 12
	 * and progress 50 of 100, the centre is 12 + 176 × 0.5 = 100.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// draw background bar
		canvas.drawRect(0.0f, getHeight() / 2 - barHeight / 2, (float)getWidth(), getHeight() / 2 + barHeight / 2,
				paintInactive);

		// draw active bar
		canvas.drawRect(0.0f, getHeight() / 2 - barHeight / 2, getProgressPercentage() * getWidth(), getHeight() / 2
				+ barHeight / 2, paintActive);

		// draw points
		if (chapterProgressPoints != null) {
			for (int chapterProgress : chapterProgressPoints) {
				float pointOffset = ((getWidth() - circleRadiusBig * 2) * getProgressPercentage(chapterProgress));

				// Only dots strictly below the progress use the active colour. A dot at the
				// current progress sits under the big circle.
				canvas.drawCircle(circleRadiusBig + pointOffset, getHeight() / 2, circleRadiusSmall,
						chapterProgress < getProgress() ? paintActive : paintInactive);
			}
		}

		// Draw big circle over everything
		canvas.drawCircle((getWidth() - circleRadiusBig * 2) * getProgressPercentage() + circleRadiusBig, getHeight()
				/ 2, circleRadiusBig, paintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is three big-circle diameters.
		setMeasuredDimension(widthMeasureSpec, circleRadiusBig * 6);
	}

	/**
	 * This is float division, so a max of 0 gives Infinity or NaN instead of throwing.
	 */
	private float getProgressPercentage(int progress) {
		return (float)progress / (float)getMax();
	}

	private float getProgressPercentage() {
		return getProgressPercentage(getProgress());
	}

}
