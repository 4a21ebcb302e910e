/*
 * A bottom sheet built on ViewGroup: a content container is dragged vertically with ViewDragHelper
 * over a dimmed overlay, with an image riding on its top edge and an optional floating button
 * centred on that edge. Measure and layout derive topInset and dragRange from the content's
 * measured height. Every drag step turns the container's top into dragProgress, moves the image
 * and button to match, and reports to the listener. On release a snap target is chosen from the
 * fling direction and progress thresholds, and computeScroll drives the settle. showContentView
 * and hideContentView animate entry and exit, and subclasses supply the child views and button
 * behaviour.
 */
package com.dradatro.android.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.view.FloatingActionButton;
import com.dradatro.android.util.DeviceUtil;

public abstract class SlideBottomLayout extends ViewGroup
{
	protected ViewDragHelper dragHelper;
	protected View contentFragmentContainer;
	protected View contentOverlay;
	protected ImageView image;
	protected FloatingActionButton fab;
	protected Fragment contentFragment;
	/**
	 * Fraction of dragRange the container's top sits below topInset: 0 is fully open, and 0.99 or
	 * more counts as dismissed.
	 */
	protected float dragProgress = 0;
	/**
	 * Pixels below topInset where the container first rests; forced to 0 when there is an image.
	 */
	protected int dragViewInitialTopOffset;
	/**
	 * Height minus topInset, recomputed only on a changed layout or while still 0, so progress
	 * survives plain relayouts.
	 */
	protected int dragRange;

	/**
	 * Gap between this layout's top and the highest point the container may reach, recomputed on
	 * every layout.
	 */
	protected int topInset;

	protected View scrollableView;

	protected OnViewMoveListener onViewMoveListener;

	protected boolean hasImage;

	/**
	 * Y of the current gesture's ACTION_DOWN, or -1 between gestures.
	 */
	protected float prevY = -1;

	static final float CONTENT_OVERLAY_ALPHA = 0.6f;

	/**
	 * Whether the button was last scaled up by showHideFab, so repeated calls don't restart the
	 * same animation.
	 */
	protected boolean fabVisible = true;

	protected int imageMaxHeight;

	public interface OnViewMoveListener
	{
		public abstract void onViewMoved(int height, float fractionMoved);

		public abstract void onViewHidden();
	}

	public SlideBottomLayout(Context context)
	{
		super(context);
		init();
	}

	public SlideBottomLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SlideBottomLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onFinishInflate()
	{
		initViews();
		initDragHelper();
	}

	protected void init()
	{
		// Default cap for the image height; setMaxImageHeight can replace it before the next
		// measure.
		imageMaxHeight = getResources().getDimensionPixelSize(R.dimen.sharing_fragment_image_size);
	}

	protected abstract void initViews();

	protected void initDragHelper()
	{
		dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback()
		{
			@Override
			public boolean tryCaptureView(View child, int pointerId)
			{
				// Only the content container can be dragged; the overlay, image and button are
				// moved by code.
				return ((child == contentFragmentContainer));
			}

			@Override
			public int clampViewPositionVertical(View child, int top, int dy)
			{
				// Keeps the top between the open position and the bottom edge, so the sheet may
				// leave the screen downwards. With height 1000, no padding and topInset 200, a top
				// of 150 becomes 200 and 1100 becomes 1000.
				final int topBound = getPaddingTop() + topInset;
				final int bottomBound = getHeight();
				return Math.min(Math.max(top, topBound), bottomBound);
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
			{
				dragProgress = (float) (top - topInset) / dragRange;
				if (showFab())
				{
					// The button is laid out centred on the container's top, so this offset keeps
					// its centre on the new top. It stops once the button's top would rise above
					// the getStatusBarHeight value, and the next line shrinks the button whenever
					// that limit is reached.
					fab.setTranslationY(Math.max(top - fab.getTop() - (fab.getHeight() / 2), -fab.getTop() + DeviceUtil.getStatusBarHeight(getContext())));
					showHideFab(top - fab.getTop() - (fab.getHeight() / 2) < -fab.getTop() + DeviceUtil.getStatusBarHeight(getContext()));
				}
				// The image bottom was laid out at the container's layout top T, so the shift is
				// (top - T) * H / (H - T): 0 at T and H at the bottom edge. With H 1000 and T 400,
				// a top of 700 gives 500, so the image moves faster than the container.
				image.setTranslationY(((float) (top - image.getTop() - image.getHeight()) * getHeight()) / (getHeight() - image.getTop() - image.getHeight()));
				if (onViewMoveListener != null)
				{
					onViewMoveListener.onViewMoved(dragRange - top, dragProgress);
				}
				if (dragProgress >= 0.99f)
				{
					// At this progress hideContentView takes its fade-only branch, because the
					// container is already off screen.
					hideContentView();
				}
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel)
			{
				// Starts at the fully open position; each branch below adds the chosen offset, or
				// nothing to open fully.
				int top = getPaddingTop() + topInset;
				// With an image every threshold shrinks to 30 percent, so a shorter drag dismisses
				// or lowers the sheet.
				float dragOffsetFactor = hasImage ? 0.3f : 1f;
				float fabVisibleTopOffset = showFab() ? fab.getHeight() / 2 : 0;

				// A downward fling dismisses past half the range, otherwise it falls back to the
				// rest offset or the button gap. With no image a progress of 0.3 lands at the rest
				// offset; with an image 0.3 exceeds 0.15 and dismisses.
				if (yvel > 0)
				{
					if (dragProgress > 0.5f * dragOffsetFactor)
					{
						top += getHeight();
					}
					else
					{
						if (dragProgress > 0.1f * dragOffsetFactor)
						{
							top += dragViewInitialTopOffset;
						}
						else
						{
							if (dragProgress > 0.05f * dragOffsetFactor)
							{
								top += fabVisibleTopOffset;
							}
						}
					}
				}
				else
				{
					if (yvel < 0)
					{
						if (dragProgress > 0.5f * dragOffsetFactor)
						{
							top += dragViewInitialTopOffset;
						}
						else
						{
							if (dragProgress > 0.15f * dragOffsetFactor)
							{
								top += fabVisibleTopOffset;
							}
						}
					}
					else
					{
						// With no vertical velocity the thresholds are stricter: three quarters of
						// the range is needed to dismiss.
						if (dragProgress > 0.75f * dragOffsetFactor)
						{
							top += getHeight();
						}
						else
						{
							if (dragProgress > 0.25f * dragOffsetFactor)
							{
								top += dragViewInitialTopOffset;
							}
							else
							{
								if (dragProgress > 0.05f * dragOffsetFactor)
								{
									top += fabVisibleTopOffset;
								}
							}
						}
					}
				}

				// A true result means motion remains, and the invalidation leads to computeScroll
				// continuing the settle.
				if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top))
				{
					ViewCompat.postInvalidateOnAnimation(SlideBottomLayout.this);
				}
			}

			@Override
			public int getViewVerticalDragRange(View child)
			{
				// A nonzero range lets the helper treat vertical movement as a drag of the
				// captured child.
				return dragRange;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (dragHelper.continueSettling(true))
		{
			super.onDraw(canvas);
		}
		else
		{
			super.onDraw(canvas);
		}
	}

	public void moveToTop()
	{
		// Rests the container half a button height below the top so the button is not clipped; the
		// pixels become a fraction of dragRange.
		int fabVisibleTopOffset = showFab() ? fab.getHeight() / 2 : 0;
		this.smoothSlideTo((float) fabVisibleTopOffset / dragRange);
	}

	public void moveToBottom()
	{
		this.smoothSlideTo(1f);
	}

	private boolean smoothSlideTo(float slideOffset)
	{
		final int topBound = getPaddingTop() + topInset;
		// Turns a fraction of dragRange into a target top: with dragRange 900 a third of it lands
		// 300 px below topBound.
		int y = (int) (topBound + slideOffset * dragRange);
		boolean finished = false;
		if (dragHelper.smoothSlideViewTo(contentFragmentContainer, contentFragmentContainer.getLeft(), y))
		{
			ViewCompat.postInvalidateOnAnimation(this);
			finished = true;
		}
		return finished;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		final int fullWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY);
		final int fullHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

		if (showFab())
		{
			// The button is measured against this layout's own specs, not the padded full-size
			// ones.
			measureChild(fab, widthMeasureSpec, heightMeasureSpec);
		}
		measureChild(contentOverlay, fullWidthSpec, fullHeightSpec);
		measureChild(image, fullWidthSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));

		// Until the image has a measured height its space is imageMaxHeight, otherwise its clamped
		// height; without an image only the minimum inset is reserved.
		int sharingImageHeight = hasImage && image.getMeasuredHeight() == 0 ? imageMaxHeight : clampImageHeight();
		int topSpace = hasImage ? sharingImageHeight : getMinTopInset();

		measureChild(contentFragmentContainer, fullWidthSpec,
				MeasureSpec.makeMeasureSpec(getMeasuredHeight() - topSpace, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Scrollable content is sized from scrollableView's parent, which showContentView fills
		// in, so layout waits until then.
		if (isContentScrollable() && scrollableView == null)
		{
			// scrollableView not initialized, do no layout until everything is ready
			return;
		}
		final int sharingImageHeight = hasImage && image.getMeasuredHeight() == 0 ? imageMaxHeight : clampImageHeight();
		int topSpace = hasImage ? sharingImageHeight : getMinTopInset();

		int contentFragmentContainerMaxHeight = getHeight() - topSpace;
		int contentFragmentContainerMeasuredHeight;
		if (isContentScrollable())
		{
			contentFragmentContainerMeasuredHeight = ((View) scrollableView.getParent()).getMeasuredHeight();
		}
		else
		{
			contentFragmentContainerMeasuredHeight = contentFragment.getView().getMeasuredHeight();
		}

		// Tall content is capped at height minus topSpace, shorter content hugs its own height.
		// With height 1000 and topSpace 300, content of 500 gives topInset 500 and content of 900
		// gives 300.
		if (contentFragmentContainerMeasuredHeight >= contentFragmentContainerMaxHeight)
		{
			topInset = getHeight() - contentFragmentContainerMaxHeight;
		}
		else
		{
			topInset = getHeight() - contentFragmentContainerMeasuredHeight;
		}
		int contentFragmentContainerHeight = getHeight() - topInset;

		if (changed || dragRange == 0)
		{
			dragViewInitialTopOffset = hasImage ? 0 : getInitialSlidePosition(contentFragmentContainerHeight);
			dragRange = (getHeight() - topInset);
			dragProgress = dragViewInitialTopOffset / (float) dragRange;
		}

		contentOverlay.layout(0, 0, getWidth(), getHeight());

		// Places the container by the kept progress, so a relayout during a drag or settle does
		// not jump it.
		int contentFragmentContainerTop = (int) (dragProgress * dragRange) + topInset;
		contentFragmentContainer.layout(getPaddingLeft(), contentFragmentContainerTop, getWidth() - getPaddingRight(), contentFragmentContainerTop + contentFragmentContainerHeight);

		image.layout(getPaddingLeft(), contentFragmentContainerTop - sharingImageHeight, getWidth() - getPaddingRight(), contentFragmentContainerTop);
		// Image and button are laid out at the current top, so earlier drag translations must be
		// cleared.
		image.setTranslationY(0);

		if (showFab())
		{
			int fabLeft = getWidth() - getPaddingRight() - fab.getMeasuredWidth();
			fab.layout(fabLeft, contentFragmentContainerTop - (fab.getMeasuredHeight() / 2), fabLeft + fab.getMeasuredWidth(), contentFragmentContainerTop + (fab.getMeasuredHeight() / 2));
			fab.setTranslationY(0);
		}
	}

	protected abstract boolean isContentScrollable();

	@Override
	public void computeScroll()
	{
		// Advances the settle started by a release or smoothSlideTo and requests another frame
		// until it ends.
		if (dragHelper.continueSettling(true))
		{
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		final int action = MotionEventCompat.getActionMasked(ev);

		if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP))
		{
			// Ends the drag at gesture end and forgets the down position.
			dragHelper.cancel();
			prevY = -1;
			return false;
		}

		if (action == MotionEvent.ACTION_DOWN)
		{
			prevY = ev.getY();
		}

		// Touches outside the container never start a drag, leaving them to onTouchEvent.
		if (!dragHelper.isViewUnder(contentFragmentContainer, (int) ev.getX(), (int) ev.getY()))
		{
			return false;
		}

		// When the sheet is fully open, the finger moves down past the touch slop and the content
		// can still scroll up, the inner view keeps the gesture so it scrolls back first; any
		// other case is left to the helper.
		if (dragProgress != 0.0f || !(prevY < ev.getY()) || !isContentScrollable() || !scrollableView.canScrollVertically(-1) || !checkTouchSlop(ev))
		{
			try
			{
				return dragHelper.shouldInterceptTouchEvent(ev);
			}
			catch (Exception e)
			{
				// A failure inside the helper is treated as not intercepting.
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	private boolean checkTouchSlop(MotionEvent ev)
	{
		// Distance from the ACTION_DOWN position, not from the previous event.
		return Math.abs(prevY - ev.getY()) > dragHelper.getTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		try
		{
			final int action = MotionEventCompat.getActionMasked(ev);
			// A tap that lifts within the touch slop, outside both the image and the container,
			// dismisses the sheet.
			if (action == MotionEvent.ACTION_UP && !dragHelper.isViewUnder(image, (int) ev.getX(), (int) ev.getY())
					&& !dragHelper.isViewUnder(contentFragmentContainer, (int) ev.getX(), (int) ev.getY()) && !checkTouchSlop(ev))
			{
				hideContentView();
			}
			dragHelper.processTouchEvent(ev);
		}
		catch (Exception e)
		{
			// ignore
		}
		// Always consumes the event so the rest of the gesture keeps arriving here for the helper.
		return true;
	}

	public void showContentView()
	{
		if (isContentScrollable())
		{
			// Looks up the view tagged "scrollable", which onLayout needs before it lays anything
			// out.
			scrollableView = contentFragmentContainer.findViewWithTag("scrollable");
		}
		requestLayout();
		contentFragmentContainer.setVisibility(View.VISIBLE);
		// Starts the container with its top at the bottom edge, then animates the translation back
		// to 0.
		contentFragmentContainer.setTranslationY(getHeight() - contentFragmentContainer.getTop());
		if (showFab())
		{
			fab.setVisibility(View.VISIBLE);
			fab.setScaleX(0);
			fab.setScaleY(0);
			fab.setOnClickListener(getFabOnClickListener());
		}
		contentOverlay.setAlpha(0);
		contentOverlay.setVisibility(View.VISIBLE);

		contentFragmentContainer.animate().translationY(0).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				super.onAnimationEnd(animator);
				if (showFab())
				{
					// The button pops in only after the container has arrived.
					fab.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).setListener(null);
				}
			}
		});
		contentOverlay.animate().alpha(CONTENT_OVERLAY_ALPHA).setListener(null);

		image.setTranslationY(image.getHeight());
		image.setAlpha(0);
		image.animate().translationY(0).alpha(1).setStartDelay(100);
	}

	public void hideContentView()
	{
		// Below 0.99 the button shrinks first and the container then slides down; otherwise the
		// container is already off screen, so only the overlay fades before hide.
		if (dragProgress < 0.99f)
		{
			if (showFab())
			{
				fab.animate().scaleX(0).scaleY(0).setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator())
						.setListener(new AnimatorListenerAdapter()
						{
							@Override
							public void onAnimationEnd(Animator animator)
							{
								animateHideContentView();
							}
						});
			}
			else
			{
				animateHideContentView();
			}
			image.animate().translationY(image.getHeight()).alpha(0);
		}
		else
		{
			contentOverlay.animate().alpha(0).setListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					hide();
				}
			});
			image.animate().translationY(image.getHeight()).alpha(0);
		}
	}

	protected void animateHideContentView()
	{
		// Moves the container's top to this layout's bottom edge and calls hide once it arrives.
		contentFragmentContainer.animate().translationY(getHeight() - contentFragmentContainer.getTop()).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				hide();
			}
		});
		contentOverlay.animate().alpha(0).setListener(null);
	}

	protected void hide()
	{
		// The listener is told the sheet is hidden even when there is no container.
		if (contentFragmentContainer != null)
		{
			contentFragmentContainer.setVisibility(View.INVISIBLE);
			if (showFab())
			{
				fab.setVisibility(View.INVISIBLE);
			}
			contentOverlay.setVisibility(View.INVISIBLE);
		}
		if (onViewMoveListener != null)
		{
			onViewMoveListener.onViewHidden();
		}
	}

	protected void showHideFab(boolean showHideFab)
	{
		// True shrinks the button, false restores it; each call animates only when the state
		// changes.
		if (fabVisible && showHideFab)
		{
			fabVisible = false;
			fab.animate().scaleX(0).scaleY(0).setInterpolator(new AccelerateInterpolator()).setDuration(150);
		}
		else
		{
			if (!fabVisible && !showHideFab)
			{
				fabVisible = true;
				fab.animate().scaleX(1).scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150);
			}
		}
	}

	protected int getMinTopInset()
	{
		return DeviceUtil.getStatusBarHeight(getContext());
	}

	protected int clampImageHeight()
	{
		// Keeps the image between the minimum inset and the cap: with a cap of 600 and a minimum
		// of 75, 800 becomes 600 and 50 becomes 75.
		return Math.min(Math.max(image.getMeasuredHeight(), getMinTopInset()), imageMaxHeight);
	}

	public void setOnViewMoveListener(OnViewMoveListener onViewMoveListener)
	{
		this.onViewMoveListener = onViewMoveListener;
	}

	protected abstract View.OnClickListener getFabOnClickListener();

	protected abstract boolean showFab();

	/**
	 * Receives the container's height and returns its resting offset in pixels below topInset.
	 */
	protected abstract int getInitialSlidePosition(int contentFragmentContainerHeight);

	public void reset()
	{
		if (isContentScrollable())
		{
			scrollableView.scrollTo(0, 0);
		}
		// Settles a third of dragRange below the open position after the content is scrolled back
		// to the start.
		smoothSlideTo(0.33333334f);
	}

	public void setMaxImageHeight(int imageHeight)
	{
		// Takes effect at the next measure and layout.
		this.imageMaxHeight = imageHeight;
	}
}
