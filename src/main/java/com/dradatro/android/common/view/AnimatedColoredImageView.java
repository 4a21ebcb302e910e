/*
 * Animates the tint of the shown drawable back and forth between two colours, without end.
 * startColorTweenAnimation fills a table of blended colours and starts an ObjectAnimator that
 * drives the float property tweenColor from 0 to 1 and back. Each setTweenColor call picks the
 * matching table entry and applies it as an SRC_ATOP colour filter. Because setTweenColor reads
 * colors, the animator should only run after generateColors has filled the table.
 */
package com.dradatro.android.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimatedColoredImageView extends ColoredImageView
{
	private ObjectAnimator animator;

	private int[] colors;

	public AnimatedColoredImageView(final Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public AnimatedColoredImageView(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public AnimatedColoredImageView(final Context context)
	{
		super(context);
		init(context, null);
	}

	private void init(final Context context, AttributeSet attrs)
	{
		// Naming the property tweenColor makes the animator call setTweenColor. REVERSE with
		// INFINITE repeats runs the value 0 to 1 to 0 over and over.
		animator = ObjectAnimator.ofFloat(this, "tweenColor", 0, 1);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setRepeatMode(ObjectAnimator.REVERSE);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
	}

	public void startColorTweenAnimation(int startColor, int endColor, int intervalLength)
	{
		if (!doColorFill)
		{
			setDoColorFill(true);
		}
		// A running animation is cancelled first, so it does not read the table while the table is
		// being replaced.
		stopColorTweenAnimation();
		// One table entry is made per 16 ms of the interval; for example, 800 ms gives 50 entries.
		generateColors(startColor, endColor, intervalLength / 16);

		animator.setDuration(intervalLength);
		animator.start();
	}

	public void stopColorTweenAnimation()
	{
		if (animator != null && animator.isRunning())
		{
			animator.cancel();
		}
	}

	public void setTweenColor(float value)
	{
		// The animated fraction becomes a table index. With 50 entries, value 0.5 gives (int)(49 *
		// 0.5) = 24, and only value 1 reaches the last entry.
		fillColor = colors[(int) ((colors.length - 1) * value)];
		if (getDrawable() != null)
		{
			Drawable drawable = getDrawable();
			drawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
			invalidate();
		}
	}

	public int getTweenColor()
	{
		return fillColor;
	}

	private void generateColors(int startColor, int endColor, int count)
	{
		colors = new int[count];

		for (int i = 0; i < colors.length; i++)
		{
			// The mix goes from 0 up to 1. With 4 entries it is 0, 1/3, 2/3, 1, so the last entry
			// is endColor itself. Color.rgb makes every entry
			// opaque.
			float amount = ((float) i / (float) Math.max(1, colors.length - 1));
			float oppositeAmount = 1f - amount;
			colors[i] = Color.rgb(
					(int) (Color.red(startColor) * oppositeAmount + Color.red(endColor) * amount),
					(int) (Color.green(startColor) * oppositeAmount + Color.green(endColor) * amount),
					(int) (Color.blue(startColor) * oppositeAmount + Color.blue(endColor) * amount));
		}
	}
}
