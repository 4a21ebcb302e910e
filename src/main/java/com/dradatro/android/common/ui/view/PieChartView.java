/*
 * Ring chart that draws each item as a stroked arc and lets the user pick one by touch. compile
 * turns item percentages into start angles and sweeps measured clockwise from the top, and onDraw
 * walks that list under the same lock, offsetting every arc by rotation. onTouchEvent stores the
 * touch point, which setPressed and onClick map back to an item or the inner circle through
 * getPieFromLastTouch. setSelectedPie turns the ring so the chosen item's middle sits at the
 * bottom, at once or by animating selectionProgress. Drawing and touch mapping rely on center,
 * radius and arc bounds set in onSizeChanged.
 */
package com.dradatro.android.common.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.common.R;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View implements View.OnClickListener {

	/**
	 * Sentinel ids from getPieFromLastTouch: PIE_NONE when no arc contains the touch angle,
	 * PIE_CENTER when the touch lies within half the radius.
	 */
	private static final int PIE_NONE = -2;
	private static final int PIE_CENTER = -1;

	private Paint fillPaint;
	private Paint selectedPieFillPaint;
	/**
	 * Stroke widths in pixels; these defaults hold only without attributes, and onDraw blends
	 * between them as a selection animates.
	 */
	private float thickness = 10f;
	private float selectedPieThickNess = 15f;
	private int emptyColor = Color.BLACK;

	private Point center;
	/**
	 * tempRect is the ring's bounding square from onSizeChanged; tempRect2 holds the enlarged
	 * bounds of the selected arc.
	 */
	private RectF tempRect;
	private RectF tempRect2;
	private int radius;

	private OnPieSelectedListener pieSelectedListener;

	/**
	 * Set only through setSelectedPie; onClick skips the listener when the tapped item already has
	 * this id.
	 */
	private int selectedPie = PIE_NONE;

	private int pressedPie = PIE_NONE;

	private float lastTouchX;
	private float lastTouchY;

	/**
	 * Runs from 0 to 1 during a selection animation; rotation is in degrees added to every arc's
	 * start, and the from/to pair comes from getShortestRotation.
	 */
	private float selectionProgress;
	private float rotation;
	private float scale;
	private float rotateAnimationFrom;
	private float rotateAnimationTo;

	/**
	 * While this intro animator runs, onDraw scales every sweep by its fraction.
	 */
	private ValueAnimator animator;

	private final ArrayList<PieChartUiItem> pies = new ArrayList<PieChartUiItem>();
	/**
	 * When false, onTouchEvent handles nothing, so presses and clicks never reach this view's
	 * handlers.
	 */
	private boolean handleClick = true;

	private int width;
	private int height;

	public PieChartView(Context context) {
		super(context);
		init(context, null);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOnClickListener(this);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.STROKE);
		selectedPieFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPieFillPaint.setStyle(Paint.Style.STROKE);
		tempRect = new RectF();
		tempRect2 = new RectF();

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RtPieChart);
			thickness = a.getDimension(R.styleable.RtPieChart_rtThickness, thickness);
			emptyColor = a.getColor(R.styleable.RtPieChart_rtEmptyBackgroundColor, emptyColor);
			// Without the attribute the selected stroke is 1.5 times the thickness just read, so
			// 20 gives 30.
			selectedPieThickNess = a.getDimension(R.styleable.RtPieChart_rtSelectedPieThickness, thickness * 3f / 2f);
			handleClick = a.getBoolean(R.styleable.RtPieChart_rtHandleClick, handleClick);
			a.recycle();
		}

		fillPaint.setStrokeWidth(thickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layout previews draw a fixed ring, half thick and half normal, instead of data.
		if (isInEditMode()) {
			fillPaint.setStrokeWidth(selectedPieThickNess);
			canvas.drawArc(tempRect, -90, 180, false, fillPaint);
			fillPaint.setStrokeWidth(thickness);
			canvas.drawArc(tempRect, 90, 270, false, fillPaint);
		}
		else {
			synchronized (pies) {
				if (pies.isEmpty()) {
					fillPaint.setColor(emptyColor);
					canvas.drawCircle(center.x, center.y, radius, fillPaint);
				}
				else {

					// Thickens the selected stroke with selectionProgress; with 10 and 15, a
					// progress of 0.5 gives 12.5.
					float selectionThickness = thickness + ((selectedPieThickNess - thickness) * selectionProgress);
					selectedPieFillPaint.setStrokeWidth(selectionThickness);
					float startAngle = 0;

					float progress = 1f;

					// During the intro the empty ring is drawn underneath and each sweep is
					// multiplied by the fraction, so the arcs grow from the top and stay
					// contiguous because startAngle adds the scaled sweeps.
					if (animator != null && animator.isRunning()) {
						progress = animator.getAnimatedFraction();
						fillPaint.setColor(emptyColor);
						canvas.drawCircle(center.x, center.y, radius, fillPaint);
					}

					for (PieChartUiItem p : pies) {
						fillPaint.setColor(p.color);
						selectedPieFillPaint.setColor(p.color);

						// The pressed item is drawn at alpha 200; the reset after drawing keeps
						// later items opaque.
						if (p.id == pressedPie) {
							fillPaint.setAlpha(200);
							selectedPieFillPaint.setAlpha(200);
						}

						if (p.id == selectedPie) {
							tempRect2.set(tempRect);
							// A negative inset enlarges the bounds: with 10 and 15 it is -2.5, so
							// the thick arc's inner edge stays on the normal ring's inner edge and
							// the extra width grows outward.
							tempRect2.inset(thickness / 2f - selectionThickness / 2f, thickness / 2f - selectionThickness / 2f);
							canvas.drawArc(tempRect2, rotation + startAngle - 90, p.angle * progress, false, selectedPieFillPaint);
						}
						else {
							canvas.drawArc(tempRect, rotation + startAngle - 90, p.angle * progress, false, fillPaint);
						}

						if (p.id == pressedPie) {
							fillPaint.setAlpha(255);
							selectedPieFillPaint.setAlpha(255);
						}

						startAngle = startAngle + p.angle * progress;
					}
				}
			}
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Reads the point onTouchEvent stored just before calling super, which is what sets the
		// pressed state.
		pressedPie = pressed ? getPieFromLastTouch() : PIE_NONE;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// The larger padding sum and the selected stroke's reach beyond the normal ring's inner
		// edge are both subtracted, so the thick selected arc stays inside the view. For 200x200,
		// no padding and 10/15 strokes, radius = 100 - 0 - 10 = 90.
		int padding = Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
		center = new Point(width / 2, height / 2);
		radius = Math.min(center.x, center.y) - padding - (int) (selectedPieThickNess - thickness / 2f);
		tempRect.left = center.x - radius;
		tempRect.right = center.x + radius;
		tempRect.top = center.y - radius;
		tempRect.bottom = center.y + radius;
		tempRect2.left = tempRect.left;
		tempRect2.right = tempRect.right;
		tempRect2.top = tempRect.top;
		tempRect2.bottom = tempRect.bottom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is always square and ignores padding: both unspecified gives 100 by
		// 100, one exact side is used for both, and otherwise the smaller size wins, so exact 300
		// and 500 give 300 by 300.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		boolean widthExactly = widthMode == MeasureSpec.EXACTLY;
		boolean heightExactly = heightMode == MeasureSpec.EXACTLY;

		boolean unspecified = widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED;

		int desiredHeight;
		int desiredWidth;

		if (unspecified) {
			desiredWidth = 100;
			desiredHeight = 100;
		}
		else if (widthExactly && !heightExactly) {
			desiredHeight = MeasureSpec.getSize(widthMeasureSpec);
			desiredWidth = desiredHeight;
		}
		else if (!widthExactly && heightExactly) {
			desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
			desiredWidth = desiredHeight;
		}
		else {
			desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
			desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
			desiredHeight = Math.min(desiredHeight, desiredWidth);
			desiredWidth = desiredHeight;
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	public void setOnPieSelectedListener(OnPieSelectedListener listener) {
		this.pieSelectedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!handleClick) {
			return false;
		}
		// Down and up points are stored before super.onTouchEvent, which may call setPressed and
		// post the click that reads them; returning true keeps the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			lastTouchX = event.getX();
			lastTouchY = event.getY();
		}
		super.onTouchEvent(event);
		invalidate();
		return true;
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(float value) {
		rotation = value;
		invalidate();
	}

	public float getSelectionProgress() {
		return selectionProgress;
	}

	/**
	 * Target of the "selectionProgress" ObjectAnimator, so renaming it breaks the animation. The
	 * first quarter only thickens the stroke; rotation spans the remaining 0.75, and at 1.0 the
	 * factor is 0.75 / 0.75 = 1.
	 */
	public void setSelectionProgress(float value) {
		selectionProgress = value;

		if (value > 0.25f) {
			rotation = rotateAnimationFrom + ((rotateAnimationTo - rotateAnimationFrom) * (((value - 0.25f) / 0.75f)));
		}
		invalidate();
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
		invalidate();
	}

	/**
	 * Replaces the items without animation; selectedPie and rotation stay as they are.
	 */
	public void setPies(List<PieChartItem> items) {
		compile(items);
		invalidate();
	}

	/**
	 * compile runs before start, so the first animated frame already sees the new items.
	 */
	public void setPiesAndAnimate(List<PieChartItem> items) {
		animator = ValueAnimator.ofFloat(0, 1f);
		animator.setDuration(1000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
		compile(items);
		animator.start();
	}

	public void setSelectedPie(int id, boolean animate) {
		// Kept even when no item has this id; then nothing rotates and the view just redraws.
		selectedPie = id;
		synchronized (pies) {
			boolean found = false;
			for (PieChartUiItem p : pies) {
				if (p.id != id) {
					continue;
				}

				found = true;

				// Puts the item's middle at the bottom: start 0 and sweep 90 give 180 - 0 - 45 =
				// 135, so the middle at 45 is drawn 180 degrees from the top.
				float newRotation = (180 - p.startAngle - p.angle / 2);

				float[] rotations = getShortestRotation(rotation, newRotation);

				if (animate) {
					startSelectionAnimation(p, rotations[0], rotations[1]);
				}
				else {
					// selectionProgress is left unchanged here, so the selected arc keeps the
					// thickness the last animation reached, the normal one before any.
					rotation = newRotation;
					invalidate();
				}

				break;
			}

			if (!found) {
				invalidate();
			}
		}
	}

	/**
	 * Duration is three times config_longAnimTime for a full turn, so a 90 degree turn gets 0.75
	 * of it and no turn gets 0.
	 */
	private void startSelectionAnimation(PieChartUiItem pie, float from, float to) {
		rotateAnimationFrom = from;
		rotateAnimationTo = to;
		float percent = (Math.abs(to - from)) / 360f;
		int animationDuration = (int) (getResources().getInteger(android.R.integer.config_longAnimTime) * 3 * percent);
		ObjectAnimator selectAnimation = ObjectAnimator.ofFloat(this, "selectionProgress", new float[] { 0, 1 });
		selectAnimation.setDuration(animationDuration);
		selectAnimation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		selectAnimation.start();
	}

	/**
	 * Adds 360 once, so -30 becomes 330; values of 360 or more, or below -360, stay out of range.
	 */
	private float fixRotation(float rotation) {
		if (rotation < 0) {
			rotation += 360f;
		}
		return rotation;
	}

	/**
	 * Returns endpoints for the shorter way round: 10 to 350 differs by 340, so it returns 10 and
	 * -10, turning 20 degrees back; 350 to 10 returns -10 and 10.
	 */
	private float[] getShortestRotation(float from, float to) {
		from = fixRotation(from);
		to = fixRotation(to);

		float rotation = to - from;
		if (rotation > 180) {
			return new float[] { from, to - 360 };
		}
		else if (rotation < -180) {
			return new float[] { from - 360, to };
		}
		else {
			return new float[] { from, to };
		}
	}

	/**
	 * Percentages are fractions of the whole: 0.3, 0.3 and 0.4 give sweeps of 108, 108 and 360 -
	 * 216 = 144.
	 */
	private void compile(List<PieChartItem> items) {
		synchronized (pies) {
			pies.clear();
			float lastAngle = 0;

			for (int i = 0; i < items.size(); i++) {
				PieChartItem item = items.get(i);
				// This check comes first, so a zero last item is skipped; the remainder then goes
				// to the last kept item after the loop.
				if (item.percentage == 0) {
					continue;
				}
				float angle;
				if (i == items.size() - 1) {
					angle = 360f - lastAngle;
				}
				else {
					angle = item.percentage * 360f;
				}
				pies.add(new PieChartUiItem(item, lastAngle, angle));
				lastAngle = lastAngle + angle;
			}
			// Sets the last kept sweep so the ring ends exactly at 360, absorbing float error and
			// percentages that do not sum to 1.
			if (!pies.isEmpty()) {
				PieChartUiItem last = pies.get(pies.size() - 1);
				last.angle = 360f - last.startAngle;
			}
		}
	}

	private int getPieFromLastTouch() {
		// Distance is truncated to whole pixels and compared with radius / 2 in integer division.
		int deltaX = (int) lastTouchX - center.x;
		int deltaY = (int) lastTouchY - center.y;
		int distance;
		distance = (int) Math.abs(Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)));

		if (distance < radius / 2) {
			return PIE_CENTER;
		}
		else {
			// atan2 measures from three o'clock with y down; adding 90 puts zero at the top as
			// onDraw's -90 does, and subtracting rotation undoes the turn. Straight below the
			// center with rotation 135 gives 90 + 90 - 135 = 45.
			int angle = (int) Math.toDegrees(Math.atan2(lastTouchY - center.y, lastTouchX - center.x)) + 90 - (int) rotation;
			// These steps bring any raw value from -720 to 719 into 0 to 359.
			if (angle < 0) {
				angle += 360;
			}
			if (angle < 0) {
				angle += 360;
			}
			if (angle >= 360) {
				angle -= 360;
			}

			synchronized (pies) {
				for (PieChartUiItem pie : pies) {
					// Ranges are half-open and contiguous, so an angle matches at most one item.
					if (angle >= pie.startAngle && angle < pie.startAngle + pie.angle) {
						return pie.id;
					}
				}
			}

			return PIE_NONE;
		}
	}

	@Override
	public void onClick(View v) {
		// Runs after super.onTouchEvent posts the click, so the stored point is the up position. A
		// point matching no item reaches onPieSelected as PIE_NONE unless that equals selectedPie.
		if (pieSelectedListener == null || pies.isEmpty()) {
			return;
		}
		int pie = getPieFromLastTouch();
		if (pie == PIE_CENTER) {
			pieSelectedListener.onInnerCircleSelected();
		}
		else if (pie != selectedPie) {
			pieSelectedListener.onPieSelected(pie);
		}
	}

	public static interface OnPieSelectedListener {
		public void onPieSelected(int id);

		public void onInnerCircleSelected();
	}

	/**
	 * Item copy plus geometry in degrees clockwise from the top, before rotation; compile may
	 * rewrite the last angle.
	 */
	class PieChartUiItem extends PieChartItem {

		float startAngle;
		float angle;

		public PieChartUiItem(PieChartItem base, float startAngle, float angle) {
			super(base.id, base.color, base.name, base.percentage);
			this.startAngle = startAngle;
			this.angle = angle;
		}
	}
}
