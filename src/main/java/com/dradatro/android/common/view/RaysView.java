/*
 * Spins a square image of rays, loaded with Glide into a hardware-layered ImageView, once every 20
 * seconds. The square is centred on a chosen point and made large enough to cover the whole view
 * at any angle. The centre comes from rvTopOffset when that attribute is set; otherwise it is the
 * vertical middle shifted by rvCenterOffset. A call to start before layout only sets startPending,
 * and onLayout or onAttachedToWindow start the rotation later. Detaching cancels the rotation and
 * marks it pending again.
 */
package com.dradatro.android.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradatro.android.common.R;

/**
 * Draws a rotating ray animation
 */
public class RaysView extends ViewGroup
{
	private static final int OFFSET_Y_DP = -56;
	private static final long ROTATION_DURATION = 20000;
	private boolean startPending = false;
	private ObjectAnimator oaRays;
	private ImageView rayView;
	private int topOffset;
	private int offsetY;


	public RaysView(Context context)
	{
		this(context, null);
	}

	public RaysView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RaysView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RaysView, defStyleAttr, 0);

		if (a.hasValue(R.styleable.RaysView_rvTopOffset))
		{
			topOffset = a.getDimensionPixelOffset(R.styleable.RaysView_rvTopOffset, 0);
		}
		else
		{
			// The default of -56 is passed in as given and used as a pixel offset.
			offsetY = a.getDimensionPixelOffset(R.styleable.RaysView_rvCenterOffset, OFFSET_Y_DP);
		}

		a.recycle();

		rayView = new ImageView(context);
		rayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		Glide.with(getContext())
				.load(R.drawable.img_purchase_rays)
				.into(rayView);
		rayView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(rayView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;

		int centerX = width / 2;
		// A top offset of 0 or less falls back to the middle plus offsetY.
		int centerY = topOffset > 0 ? topOffset : height / 2 + offsetY;

		// compute the distance to the furthest corner
		float dx = width - centerX;
		// The radius reaches the farthest corner, so the rotating square always covers the view.
		// For example, a 1080x1920 view centred at (540, 904) gives dx 540, dy 1016 and radius
		// 1150.
		float dy = Math.max(centerY, height - centerY);
		int radius = (int) Math.sqrt(dx * dx + dy * dy);

		int imageLeft = centerX - radius;
		int imageTop = centerY - radius;
		int imageRight = centerX + radius;
		int imageBottom = centerY + radius;
		rayView.layout(imageLeft, imageTop, imageRight, imageBottom);

		if (startPending)
		{
			startPending = false;
			start();
		}
	}


	public void start()
	{
		// wait until layout has been performed
		if (rayView == null || rayView.getHeight() == 0)
		{
			startPending = true;
			return;
		}
        rayView.setPivotX(rayView.getWidth() / 2);
        rayView.setPivotY(rayView.getHeight() / 2);
		// ofFloat with a single value animates from the current rotation, so resetting it to 0
		// gives a full 360-degree turn on each cycle.
		if (oaRays != null)
		{
			oaRays.cancel();
			rayView.setRotation(0f);
		}
		oaRays = ObjectAnimator.ofFloat(rayView, View.ROTATION, 360f);
		oaRays.setDuration(ROTATION_DURATION);
		oaRays.setInterpolator(new LinearInterpolator());
		oaRays.setRepeatCount(ObjectAnimator.INFINITE);
		oaRays.setRepeatMode(ObjectAnimator.RESTART);
		oaRays.start();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (startPending)
		{
			startPending = false;
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (oaRays != null)
		{
			oaRays.cancel();
			oaRays = null;
			rayView.setRotation(0f);
			// The rotation resumes on the next attach, through onAttachedToWindow.
			startPending = true;
		}
		super.onDetachedFromWindow();
	}
	
	public View getRayView(){
		return rayView;
	}
}
