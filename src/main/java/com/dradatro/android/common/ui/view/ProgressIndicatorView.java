/*
 * Draws one vertical line across the full height whose x follows progress, from the left edge at 0
 * to the right edge at 1. Progress starts at -1, so onDraw skips the line until a value is set.
 * animateToProgress drives setProgress through an ObjectAnimator bound to the name progress, so
 * that setter and getter must keep their names.
 */
package com.dradatro.android.common.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dradatro.android.common.R;

public class ProgressIndicatorView extends View {

	private float progress = -1;
	private int width = 0;
	private int height = 0;
	private float indicatorSize = 4;

	private int indicatorColor = Color.BLACK;
	private int dashLength = 0;

	private final Paint paint = new Paint();
	private final Path path;

	public ProgressIndicatorView(Context context) {
		this(context, null);
	}

	public ProgressIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The default 4 is in dp and becomes pixels here, before a pixel value from the attributes
		// may replace it.
		indicatorSize = indicatorSize * getContext().getResources().getDisplayMetrics().density;

		parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorView));

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(indicatorSize);
		paint.setColor(indicatorColor);

		path = new Path();
		// Must follow parseAttributes so the dash length is known; a length of 0 leaves the line
		// solid.
		setDashed();
	}

	private void parseAttributes(TypedArray a) {
		indicatorColor = a.getColor(R.styleable.ProgressIndicatorView_progressIndicatorColor, indicatorColor);
		indicatorSize = (int) a.getDimension(R.styleable.ProgressIndicatorView_progressIndicatorSize, indicatorSize);
		dashLength = (int) a.getDimension(R.styleable.ProgressIndicatorView_progressIndicatorDashLength, dashLength);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reduces to (width - indicatorSize) × progress, keeping the stroke inside: width 200,
		// size 4 and progress 0.5 give 98, drawn at x 100 and covering 98 to 102.
		int currentProgress = (int) ((width - indicatorSize) / 100f * progress * 100f);
		// The int cast truncates, so -0.5 becomes 0 and still draws; only results of -1 or below
		// skip drawing.
		if (currentProgress < 0) {
			return;
		}
		path.reset();
		path.moveTo(currentProgress + indicatorSize / 2f, 0);
		path.lineTo(currentProgress + indicatorSize / 2f, height);

		canvas.drawPath(path, paint);
	}

	public float getProgress() {
		return progress;
	}

	@SuppressLint("NewApi")
	public void animateToProgress(float newProgress) {
		// Starts from the current value, so from the initial -1 the line stays hidden early in the
		// 1200 ms.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", new float[] { this.progress, newProgress });
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setDuration(1200);
		objectAnimator.start();
	}

	public void setProgress(float progress) {
		if (this.progress != progress) {
			this.progress = progress;
			invalidate();
		}
	}

	public void setIndicatorColor(int color) {
		// Only the paint changes; indicatorColor keeps its constructor value.
		paint.setColor(color);
		invalidate();
	}

	public void setDashed() {
		if (dashLength > 0) {
			// Dashes and gaps share the same length.
			paint.setPathEffect(new DashPathEffect(new float[] { dashLength, dashLength }, 0));
		}
	}
}
