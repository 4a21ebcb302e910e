/*
 * Darkens the whole window except a full-width band around a target view, writes a title and
 * description in the larger dark area, and loops an animated touch indicator showing a tap, a long
 * press or a swipe. A static insert adds the overlay to the activity's content view. show() either
 * waits until onSizeChanged has computed the band, or fades in the background and text and, on the
 * next global layout, starts a per-type AnimatorSet that restarts itself until hide() sets
 * wasCanceled. ObjectAnimators drive the public setters by property name, the setters post an
 * invalidate, and dispatchDraw paints from the resulting fields. hide() fades everything out,
 * notifies the callback and removes the view.
 */
package com.dradatro.android.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.dradatro.android.common.R;
import com.dradatro.android.util.DeviceUtil;

public class DradatroCling extends View
{
	/**
	 * Selects which gesture routine show() runs; the two directions of each swipe axis share one
	 * routine.
	 */
	public enum Type
	{
		Tap, LongPress, SwipeHorizontalLeftToRight, SwipeHorizontalRightToLeft, SwipeVerticalTopToBottom, SwipeVerticalBottomToTop;
	}

	/**
	 * Called once the hide animation ends, just before the overlay removes itself from its parent.
	 */
	public interface Callbacks
	{
		public void onClingHidden();
	}

	/**
	 * Delays in milliseconds: before the first gesture loop, before the background and text fade
	 * in, and between loop repeats.
	 */
	private static final int START_DELAY_TOUCH = 1500;
	private static final int START_DELAY = 1000;
	private static final int REPEAT_DELAY = 2000;
	/**
	 * Alpha values on the 0–255 scale: the indicator's peak opacity and the dim background's
	 * opacity.
	 */
	private static final int TOUCH_ALPHA = 185;
	private static final int ALPHA_BACKGROUND_VISIBLE = 205;

	private Type type;
	private Point anchorPoint;
	private View anchor;
	private View punchOutView;
	private String title;
	private String description;
	private int width;
	private int height;
	/**
	 * Window y of the undimmed band's top and bottom; null until the first onSizeChanged, and
	 * show() treats null as "defer until sized".
	 */
	private int[] viewTopBottom;
	/**
	 * Set by show(); lets later size changes cap the band at half the view height, and makes
	 * getShowcasePointFromView use the band's middle for y.
	 */
	private boolean limitViewHeight;

	/**
	 * Given in dp and converted to pixels in the constructor; initialTouchRadius keeps the
	 * converted radius so each loop can undo the scale animators' changes to touchRadius.
	 */
	private float initialTouchRadius = 24;
	private float touchRadius = 24;
	private float swipePaddingLeftRight = 100;
	private float swipePaddingTopBottom = 48;

	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private float touchX;
	private float touchY;
	private int touchAlpha;
	private AnimatorSet clingAnimator;
	/**
	 * Set only by hide(); stops the loops from restarting and keeps setTouchAlpha from raising the
	 * alpha again.
	 */
	private boolean wasCanceled = false;
	private Callbacks callbacks;
	private RectF touchCircleRect = new RectF();
	private RectF touchCircleStrokeRect = new RectF();

	/**
	 * Multiply the indicator's oval radii on each axis; 1 and 1 draw a circle.
	 */
	private float stretchX = 1f;
	private float stretchY = 1f;

	private Paint touchPaint;
	private Paint touchStrokePaint;
	private Paint darkPaint;
	private TextPaint titlePaint;
	private TextPaint descriptionPaint;
	private StaticLayout titleLayout;
	private float titleY;
	private float titlePaddingTop = 32;
	private StaticLayout descriptionLayout;
	private float descriptionY;
	private float descriptionPaddingTop = 24;
	private float padding = 24;
	/**
	 * The undimmed band, spanning the full view width; touches inside it are passed on.
	 */
	private Rect punchOutRect;
	/**
	 * Set when show() runs before the first layout; onSizeChanged then calls show() again.
	 */
	private boolean showPending = false;

	public DradatroCling(Context context)
	{
		this(context, null);
	}

	public DradatroCling(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public DradatroCling(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// turn on view drawing
		setWillNotDraw(false);

		touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchPaint.setStyle(Paint.Style.FILL);
		touchPaint.setColor(0xff1670bd);

		touchStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchStrokePaint.setStyle(Paint.Style.STROKE);
		touchStrokePaint.setColor(0xff10558d);
		touchStrokePaint.setStrokeWidth(6);

		// wasCanceled is still false here, so this zero is applied to both indicator paints.
		setTouchAlpha(0);

		darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkPaint.setStyle(Paint.Style.FILL);
		darkPaint.setColor(0xff000000);

		titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(getResources().getColor(R.color.primary));
		titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics()));
		titlePaint.setTextAlign(Paint.Align.CENTER);

		descriptionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		descriptionPaint.setColor(0xffffffff);
		descriptionPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		descriptionPaint.setTextAlign(Paint.Align.CENTER);

		// Background and text start fully transparent; getShowClingAnimator raises them.
		setTextAlpha(0);
		setBackgroundAlpha(0);

		punchOutRect = new Rect();

		// Converts the dp fields to pixels, e.g. at density 2 the 24dp radius becomes 48px.
		touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchRadius, getResources().getDisplayMetrics());
		swipePaddingLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, swipePaddingLeftRight, getResources().getDisplayMetrics());
		swipePaddingTopBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, swipePaddingTopBottom, getResources().getDisplayMetrics());
		titlePaddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titlePaddingTop, getResources().getDisplayMetrics());
		descriptionPaddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, descriptionPaddingTop, getResources().getDisplayMetrics());
		padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
		initialTouchRadius = touchRadius;
	}

	public void setCallbacks(Callbacks callbacks)
	{
		this.callbacks = callbacks;
	}

	/**
	 * Fades the indicator from 0 to 185 in 100ms while its radius shrinks with overshoot from 1.3×
	 * to 1× the current touchRadius, e.g. 62.4px to 48px; the show routines reset touchRadius
	 * before building this, so the start radius is fixed per loop.
	 */
	private Animator getInAnimator()
	{
		ObjectAnimator fadeIn = ObjectAnimator.ofInt(this, "touchAlpha", new int[] { 0, TOUCH_ALPHA });
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(100);

		ObjectAnimator scaleIn = ObjectAnimator.ofFloat(this, "touchRadius", new float[] { touchRadius * 1.3f, touchRadius });
		scaleIn.setInterpolator(new OvershootInterpolator(2f));
		scaleIn.setDuration(350);

		AnimatorSet inAnimatorSet = new AnimatorSet();
		inAnimatorSet.playTogether(fadeIn, scaleIn);

		return inAnimatorSet;
	}

	/**
	 * Fades the indicator to 0 while the radius grows to 1.2×, both over 150ms; the property names
	 * must match the setTouchAlpha and setTouchRadius setters that ObjectAnimator looks up.
	 */
	private Animator getOutAnimator()
	{
		ObjectAnimator fadeOut = ObjectAnimator.ofInt(this, "touchAlpha", new int[] { TOUCH_ALPHA, 0 });
		ObjectAnimator scaleOut = ObjectAnimator.ofFloat(this, "touchRadius", new float[] { touchRadius, touchRadius * 1.2f });

		AnimatorSet outAnimatorSet = new AnimatorSet();
		outAnimatorSet.playTogether(fadeOut, scaleOut);
		outAnimatorSet.setInterpolator(new DecelerateInterpolator());
		outAnimatorSet.setDuration(150);

		return outAnimatorSet;
	}

	/**
	 * Moves touchX over 700ms while stretchX peaks at 1.1 and stretchY dips to 0.99, so the oval
	 * lengthens along the swipe mid-way and is round again at the end.
	 */
	private Animator getSwipeHorizontalAnimator(float startX, float endX)
	{
		ObjectAnimator swipe = ObjectAnimator.ofFloat(this, "touchX", new float[] { startX, endX });
		swipe.setInterpolator(new DecelerateInterpolator(1.3F));
		swipe.setDuration(700);

		ObjectAnimator stretchX = ObjectAnimator.ofFloat(this, "stretchX", new float[] { 1f, 1.1f, 1f });
		stretchX.setInterpolator(new DecelerateInterpolator(1.3F));
		stretchX.setDuration(700);

		ObjectAnimator stretchY = ObjectAnimator.ofFloat(this, "stretchY", new float[] { 1f, .99f, 1f });
		stretchY.setInterpolator(new DecelerateInterpolator(1.3F));
		stretchY.setDuration(700);

		AnimatorSet swipeAnimator = new AnimatorSet();
		swipeAnimator.playTogether(swipe, stretchX, stretchY);

		return swipeAnimator;
	}

	/**
	 * Vertical counterpart: touchY moves and stretchY, not stretchX, peaks at 1.1; the movement
	 * uses the default deceleration factor, unlike the stretches.
	 */
	private Animator getSwipeVerticalAnimator(float startY, float endY)
	{
		ObjectAnimator swipe = ObjectAnimator.ofFloat(this, "touchY", new float[] { startY, endY });
		swipe.setInterpolator(new DecelerateInterpolator());
		swipe.setDuration(700);

		ObjectAnimator stretchX = ObjectAnimator.ofFloat(this, "stretchX", new float[] { 1f, .99f, 1f });
		stretchX.setInterpolator(new DecelerateInterpolator(1.3F));
		stretchX.setDuration(700);

		ObjectAnimator stretchY = ObjectAnimator.ofFloat(this, "stretchY", new float[] { 1f, 1.1f, 1f });
		stretchY.setInterpolator(new DecelerateInterpolator(1.3F));
		stretchY.setDuration(700);

		AnimatorSet swipeAnimator = new AnimatorSet();
		swipeAnimator.playTogether(swipe, stretchX, stretchY);

		return swipeAnimator;
	}

	/**
	 * Thickens the indicator's ring from 6 to 12 px over 850ms through setStrokeWidth.
	 */
	private Animator getLongPressAnimator()
	{
		ObjectAnimator strokeWidth = ObjectAnimator.ofFloat(this, "strokeWidth", new float[] { 6f, 12f });
		strokeWidth.setInterpolator(new AccelerateInterpolator());
		strokeWidth.setDuration(850);

		return strokeWidth;
	}

	/**
	 * Needed before every loop because the previous pass leaves touchRadius at 1.2×, the ring
	 * possibly at width 12 and the touch point at the swipe's end.
	 */
	private void setInitialPositions()
	{
		touchX = startX;
		touchY = startY;
		touchRadius = initialTouchRadius;
		touchStrokePaint.setStrokeWidth(6);
	}

	/**
	 * Point is relative to punchOutView and is turned into window coordinates by adding that
	 * view's window position, which changes the caller's Point. Returns null when the view's
	 * top-left corner lies outside the root view, e.g. scrolled to a negative y.
	 */
	public static DradatroCling insert(Context activity, Type type, Point point, View punchOutView, String title, String description)
	{
		DradatroCling cling = null;

		int[] xy = new int[2];
		punchOutView.getLocationInWindow(xy);
		View rootView = punchOutView.getRootView();

		if (!(xy[0] < 0 || xy[1] < 0 || xy[0] >= rootView.getWidth() || xy[1] >= rootView.getHeight()))
		{
			point.x += xy[0];
			point.y += xy[1];

			cling = insert(activity, type, null, point, punchOutView, title, description);
		}

		return cling;
	}

	/**
	 * Centres the indicator on the anchor view instead of a fixed point.
	 */
	public static DradatroCling insert(Context activity, Type type, View anchor, View punchOutView, String title, String description)
	{
		return insert(activity, type, anchor, null, punchOutView, title, description);
	}

	/**
	 * Only an Activity context works: the overlay is added to the android.R.id.content container
	 * at match_parent size. Any other context returns null and adds nothing.
	 */
	private static DradatroCling insert(Context context, Type type, View anchor, Point anchorPoint, View punchOutView, String title,
			String description)
	{
		DradatroCling cling = null;

		if (context instanceof Activity)
		{
			cling = new DradatroCling(context);
			cling.type = type;
			cling.anchor = anchor;
			cling.anchorPoint = anchorPoint;
			cling.punchOutView = punchOutView;
			cling.title = title;
			cling.description = description;

			Activity activity = (Activity) context;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(cling, params);
		}

        return cling;
	}

	/**
	 * Two-phase start: before the first onSizeChanged the band is unknown, so the call is only
	 * recorded. Once sized, the background and text fade starts after 1000ms, and gesture
	 * positions are computed on the next global layout.
	 */
	public void show()
	{
		if (viewTopBottom == null)
		{
			showPending = true;
		}
		else
		{
			Animator animator = getShowClingAnimator();
			animator.start();

			// From here getShowcasePointFromView returns the band's vertical middle rather than
			// the anchor's middle.
			limitViewHeight = true;
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// Removed first so the gesture loop is created only once; otherwise each later
					// layout pass would start another loop.
					getViewTreeObserver().removeOnGlobalLayoutListener(this);

					switch (type)
					{
						case Tap:
							showTap();
							break;

						case LongPress:
							showLongPress();
							break;

						case SwipeHorizontalLeftToRight:
						case SwipeHorizontalRightToLeft:
							showSwipeHorizontal(type);
							break;

						case SwipeVerticalTopToBottom:
						case SwipeVerticalBottomToTop:
							showSwipeVertical(type);
							break;
					}
				}
			});
		}
	}

	/**
	 * Loops fade-in then fade-out at one point: first after 1500ms, then every 2000ms. The
	 * listener restarts the same set until hide() sets wasCanceled, so the loop stops only at the
	 * end of a pass.
	 */
	private void showTap()
	{
		Point point = getShowcasePointFromAnchor();

		startX = point.x;
		startY = point.y;

		setInitialPositions();

		clingAnimator = new AnimatorSet();
		clingAnimator.playSequentially(getInAnimator(), getOutAnimator());
		clingAnimator.setStartDelay(START_DELAY_TOUCH);
		clingAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				if (!wasCanceled)
				{
					setInitialPositions();
					clingAnimator.setStartDelay(REPEAT_DELAY);
					clingAnimator.start();
				}
			}
		});
		clingAnimator.start();
	}

	/**
	 * Same loop as a tap, with the ring thickening between fade-in and fade-out.
	 */
	private void showLongPress()
	{
		Point point = getShowcasePointFromAnchor();

		startX = point.x;
		startY = point.y;

		setInitialPositions();

		clingAnimator = new AnimatorSet();
		clingAnimator.playSequentially(getInAnimator(), getLongPressAnimator(), getOutAnimator());
		clingAnimator.setStartDelay(START_DELAY_TOUCH);
		clingAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				if (!wasCanceled)
				{
					setInitialPositions();
					clingAnimator.setStartDelay(REPEAT_DELAY);
					clingAnimator.start();
				}
			}
		});
		clingAnimator.start();
	}

	/**
	 * The swipe runs between punchOutView's left and right edges, each inset by
	 * swipePaddingLeftRight; only y comes from the anchor. E.g. a view at x 0 and 1080px wide with
	 * 200px padding swipes left to right from 200 to 880.
	 */
	private void showSwipeHorizontal(Type type)
	{
		Point point = getShowcasePointFromAnchor();

		if (type == Type.SwipeHorizontalLeftToRight)
		{
			startX = getViewLeft(punchOutView) + swipePaddingLeftRight;
			endX = getViewRight(punchOutView) - swipePaddingLeftRight;
		}
		else
		{
			endX = getViewLeft(punchOutView) + swipePaddingLeftRight;
			startX = getViewRight(punchOutView) - swipePaddingLeftRight;
		}

		startY = point.y;

		setInitialPositions();

		clingAnimator = new AnimatorSet();
		clingAnimator.playSequentially(getInAnimator(), getSwipeHorizontalAnimator(startX, endX), getOutAnimator());
		clingAnimator.setStartDelay(START_DELAY_TOUCH);
		clingAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				if (!wasCanceled)
				{
					setInitialPositions();
					clingAnimator.setStartDelay(REPEAT_DELAY);
					clingAnimator.start();
				}
			}
		});
		clingAnimator.start();
	}

	/**
	 * The swipe runs inside the band, inset by swipePaddingTopBottom at each end; only x comes
	 * from the anchor. E.g. band 400..1400 with 96px padding gives top to bottom 496 to 1304.
	 */
	private void showSwipeVertical(Type type)
	{
		Point point = getShowcasePointFromAnchor();

		startX = point.x;

		if (type == Type.SwipeVerticalTopToBottom)
		{
			startY = viewTopBottom[0] + swipePaddingTopBottom;
			endY = viewTopBottom[1] - swipePaddingTopBottom;
		}
		else
		{
			endY = viewTopBottom[0] + swipePaddingTopBottom;
			startY = viewTopBottom[1] - swipePaddingTopBottom;
		}

		setInitialPositions();

		clingAnimator = new AnimatorSet();
		clingAnimator.playSequentially(getInAnimator(), getSwipeVerticalAnimator(startY, endY), getOutAnimator());
		clingAnimator.setStartDelay(START_DELAY_TOUCH);
		clingAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				if (!wasCanceled)
				{
					setInitialPositions();
					clingAnimator.setStartDelay(REPEAT_DELAY);
					clingAnimator.start();
				}
			}
		});
		clingAnimator.start();
	}

	/**
	 * Fades the indicator from its current alpha, so it does not jump, while the background and
	 * text fade in parallel. When that fade ends, the callback runs and the overlay removes
	 * itself. The gesture loop is not cancelled; it ends after its current pass.
	 */
	public void hide()
	{
		wasCanceled = true;

		ObjectAnimator fadeOut = ObjectAnimator.ofInt(this, "touchAlpha", new int[] { getTouchAlpha(), 0 });
		fadeOut.setDuration(150);
		fadeOut.start();

		Animator endAnimator = getHideClingAnimator();
		endAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);

				if (callbacks != null)
				{
					callbacks.onClingHidden();
				}

				if (getParent() != null)
				{
					((ViewGroup) getParent()).removeView(DradatroCling.this);
				}
			}
		});
		endAnimator.start();
	}

	/**
	 * Background goes 0 to 205 over 250ms, and text goes 0 to 255 over 150ms starting 100ms in;
	 * the whole set waits 1000ms first.
	 */
	private Animator getShowClingAnimator()
	{
		ObjectAnimator background = ObjectAnimator.ofInt(this, "backgroundAlpha", new int[] { 0, ALPHA_BACKGROUND_VISIBLE });
		background.setInterpolator(new DecelerateInterpolator());
		background.setDuration(250);

		ObjectAnimator text = ObjectAnimator.ofInt(this, "textAlpha", new int[] { 0, 255 });
		text.setInterpolator(new DecelerateInterpolator());
		text.setDuration(150);
		text.setStartDelay(100);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(background, text);
		animatorSet.setStartDelay(START_DELAY);

		return animatorSet;
	}

	/**
	 * Reverse order: text fades first and the background starts 100ms later, so the whole fade
	 * takes about 350ms.
	 */
	private Animator getHideClingAnimator()
	{
		ObjectAnimator background = ObjectAnimator.ofInt(this, "backgroundAlpha", new int[] { ALPHA_BACKGROUND_VISIBLE, 0 });
		background.setInterpolator(new DecelerateInterpolator());
		background.setDuration(250);
		background.setStartDelay(100);

		ObjectAnimator text = ObjectAnimator.ofInt(this, "textAlpha", new int[] { 255, 0 });
		text.setInterpolator(new DecelerateInterpolator());
		text.setDuration(150);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(background, text);

		return animatorSet;
	}

	public int getBackgroundAlpha()
	{
		return darkPaint.getAlpha();
	}

	/**
	 * These setters are what the ObjectAnimators call each frame; each posts an invalidate so the
	 * next frame redraws.
	 */
	public void setBackgroundAlpha(int alpha)
	{
		darkPaint.setAlpha(alpha);

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getStretchX()
	{
		return stretchX;
	}

	public void setStretchX(float stretchX)
	{
		this.stretchX = stretchX;

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getStretchY()
	{
		return stretchY;
	}

	public void setStretchY(float stretchY)
	{
		this.stretchY = stretchY;

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getTouchX()
	{
		return touchX;
	}

	public void setTouchX(float touchX)
	{
		this.touchX = touchX;

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getTouchY()
	{
		return touchY;
	}

	public void setTouchY(float touchY)
	{
		this.touchY = touchY;

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public int getTouchAlpha()
	{
		return touchAlpha;
	}

	public float getTouchRadius()
	{
		return touchRadius;
	}

	public void setTouchRadius(float touchRadius)
	{
		this.touchRadius = touchRadius;

		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * After hide(), only decreases are accepted, so a gesture pass still running cannot fade the
	 * indicator back in. E.g. at alpha 120 a fade-in frame of 150 is ignored and a fade-out frame
	 * of 100 is applied.
	 */
	public void setTouchAlpha(int touchAlpha)
	{
		if (!wasCanceled || touchAlpha <= this.touchAlpha)
		{
			this.touchAlpha = touchAlpha;

			touchPaint.setAlpha(touchAlpha);
			touchStrokePaint.setAlpha(touchAlpha);

			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Exposed as the "strokeWidth" property animated by getLongPressAnimator.
	 */
	public float getStrokeWidth()
	{
		return touchStrokePaint.getStrokeWidth();
	}

	public void setStrokeWidth(float strokeWidth)
	{
		touchStrokePaint.setStrokeWidth(strokeWidth);

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public void setTextAlpha(int alpha)
	{
		titlePaint.setAlpha(alpha);
		descriptionPaint.setAlpha(alpha);

		ViewCompat.postInvalidateOnAnimation(this);
	}

	public int getTextAlpha()
	{
		return titlePaint.getAlpha();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	/**
	 * x is the view's horizontal centre in window coordinates. y is the band's middle once
	 * limitViewHeight is set and the band is known, otherwise the view's vertical centre. Before
	 * Lollipop it is lowered by the status bar height, as with the other window positions here.
	 */
	public Point getShowcasePointFromView(View view)
	{
		Point point = new Point();

		int[] xy = new int[2];
		view.getLocationInWindow(xy);

		point.x = xy[0] + view.getWidth() / 2;

		if (limitViewHeight && viewTopBottom != null)
		{
			point.y = (viewTopBottom[0] + viewTopBottom[1]) / 2;
		}
		else
		{
			point.y = xy[1] + view.getHeight() / 2;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				point.y -= DeviceUtil.getStatusBarHeight(getContext());
			}
		}

		return point;
	}

	/**
	 * Without an anchor view, the stored anchorPoint is returned. The pre-Lollipop status bar
	 * offset is applied to that same stored Point.
	 */
	public Point getShowcasePointFromAnchor()
	{
		Point point;

		if (anchor != null)
		{
			point = getShowcasePointFromView(anchor);
		}
		else
		{
			point = anchorPoint;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				point.offset(0, -DeviceUtil.getStatusBarHeight(getContext()));
			}
		}

		return point;
	}

	/**
	 * Window x of the view's left edge.
	 */
	public static int getViewLeft(View view)
	{
		int[] xy = new int[2];
		view.getLocationInWindow(xy);

		int left = xy[0];

		return left;
	}

	/**
	 * Window x of the view's right edge: left plus width.
	 */
	public static int getViewRight(View view)
	{
		int[] xy = new int[2];
		view.getLocationInWindow(xy);

		int right = xy[0] + view.getWidth();

		return right;
	}

	/**
	 * Returns the view's window top and bottom. With limitSize, a view taller than half this
	 * overlay is cut to exactly half by moving the edge that faces the larger free area. E.g.
	 * height 2000 and view 600..1900: 600 above beats 100 below, so top moves by 300, giving
	 * 900..1900. Reads height, so the size must be recorded first.
	 */
	public int[] getViewTopBottom(View view, boolean limitSize)
	{
		int[] xy = new int[2];
		view.getLocationInWindow(xy);

		int[] topBottom = new int[] { xy[1], xy[1] + view.getHeight() };
		int viewHeight = topBottom[1] - topBottom[0];

		if (limitSize && viewHeight > height / 2)
		{
			if (topBottom[0] > height - topBottom[1])
			{
				topBottom[0] += viewHeight - height / 2;
			}
			else
			{
				topBottom[1] -= viewHeight - height / 2;
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			topBottom[0] -= DeviceUtil.getStatusBarHeight(getContext());
			topBottom[1] -= DeviceUtil.getStatusBarHeight(getContext());
		}

		return topBottom;
	}
	
	/**
	 * Consumes touches outside the band so views below cannot get them. Inside the band it defers
	 * to View's handling, which lets the event go on to the views beneath.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return !punchOutRect.contains((int) ev.getX(), (int) ev.getY()) || super.dispatchTouchEvent(ev);
	}
	
	/**
	 * The order matters: width and height must be set before getViewTopBottom and updateTextBounds
	 * read them. show() then finds viewTopBottom set, so it starts instead of deferring again.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		this.width = w;
		this.height = h;

		viewTopBottom = getViewTopBottom(punchOutView, limitViewHeight);

		punchOutRect = new Rect(0, viewTopBottom[0], w, viewTopBottom[1]);

		updateTextBounds();

		ViewCompat.postInvalidateOnAnimation(this);

		if (showPending)
		{
			show();
			showPending = false;
		}
	}

	/**
	 * Puts the title and description block in the middle of the taller dark area, with ties going
	 * below. E.g. height 2000, band 300..1200, block 200px: 300 above and 800 below, so titleY is
	 * 1200 + 400 - 100 = 1500.
	 */
	private void updateTextBounds()
	{
		int topDarkHeight = viewTopBottom[0];
		int bottomDarkHeight = height - viewTopBottom[1];

		// Lines are wrapped to the width minus padding on both sides. Each line is drawn at x 0
		// with a centre-aligned paint, and dispatchDraw's translate to half the width then centres
		// it on screen.
		titleLayout = new StaticLayout(title, titlePaint, width - (int) padding * 2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		descriptionLayout = new StaticLayout(description, descriptionPaint, width - (int) padding * 2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

		float fullTextHeight = titleLayout.getHeight() + descriptionPaddingTop + descriptionLayout.getHeight();

		if (topDarkHeight > bottomDarkHeight)
		{
			titleY = topDarkHeight / 2 - fullTextHeight / 2;
		}
		else
		{
			titleY = viewTopBottom[1] + bottomDarkHeight / 2 - fullTextHeight / 2;
		}

		// The description starts below the title's laid-out height plus its own top padding.
		descriptionY = titleY + titleLayout.getHeight() + descriptionPaddingTop;
	}

	/**
	 * Draws the dim above and below the band. The side rectangles are drawn only if the band does
	 * not reach the view's left or right edge.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		canvas.drawRect(punchOutRect.left, 0, punchOutRect.right, punchOutRect.top, darkPaint);
		canvas.drawRect(punchOutRect.left, punchOutRect.bottom, punchOutRect.right, getHeight(), darkPaint);

		if (punchOutRect.left != 0)
		{
			canvas.drawRect(0, 0, punchOutRect.left, getHeight(), darkPaint);
		}
		
		if (punchOutRect.right != getWidth())
		{
			canvas.drawRect(punchOutRect.right, 0, getWidth(), getHeight(), darkPaint);
		}

		// The ring's radius is the fill radius plus half the stroke width, so with radius 48 and
		// stroke 6 the ring spans 48 to 54, just outside the fill.
		float strokeRadius = touchRadius + touchStrokePaint.getStrokeWidth() / 2;

		touchCircleRect.set(touchX - touchRadius * stretchX, touchY - touchRadius * stretchY, touchX + touchRadius * stretchX, touchY + touchRadius * stretchY);
		touchCircleStrokeRect.set(touchX - strokeRadius * stretchX, touchY - strokeRadius * stretchY, touchX + strokeRadius * stretchX, touchY + strokeRadius
				* stretchY);

		// draw clinged point
		canvas.drawOval(touchCircleRect, touchPaint);
		canvas.drawOval(touchCircleStrokeRect, touchStrokePaint);

		// draw text
		if (titleLayout != null)
		{
			canvas.save();
			// Half the width, the x where the centre-aligned lines are drawn.
			canvas.translate((width >> 1), titleY);
			titleLayout.draw(canvas);
			canvas.restore();
		}

		if (descriptionLayout != null)
		{
			canvas.save();
			canvas.translate((width >> 1), descriptionY);
			descriptionLayout.draw(canvas);
			canvas.restore();
		}
	}

}
