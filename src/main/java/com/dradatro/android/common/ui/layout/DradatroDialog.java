/*
 * Provides a title-less dialog base class whose content is a ViewFlipper used as a stack of pages.
 * A subclass supplies the first page, pushView slides a new page in from the right, and popView
 * slides back and removes the top page. The back key goes entirely through popView. On the last
 * page, popView calls the stored cancel listener, dismisses, or does nothing, depending on
 * setCancelable and setBackPossible. backStepCount counts the pages on the flipper and must stay
 * in step with pushView and popView calls.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.dradatro.android.common.R;

public abstract class DradatroDialog extends Dialog
{
	/**
	 * The first page returned by the subclass; it stays at the bottom of the flipper stack.
	 */
	protected View rootView;
	protected Activity activity;

	private ViewFlipper flipper;
	/**
	 * Number of pages on the flipper, starting at 1 for the root page; popView treats a drop to 0
	 * as being at the root.
	 */
	private int backStepCount;

	/**
	 * Local copy of the flag passed to setCancelable, read by popView to decide whether back at
	 * the root closes the dialog.
	 */
	private boolean isCancelable = true;
	private boolean isBackPossible = true;

	private DialogInterface.OnCancelListener cancelListener;

	/* Constructors
	 ***************/

	public DradatroDialog(final Activity activity)
	{
		super(activity);

		this.activity = activity;
		// initLayout must run before the subclass hook because it assigns flipper; the hook runs
		// during construction, before any subclass field initialisers.
		initLayout();
		rootView = addRootViewAndSetTouchEvents();
		flipper.addView(rootView);
	}

	public DradatroDialog(final Activity activity, final boolean isHeightWrapContent)
	{
		super(activity);

		this.activity = activity;
		this.initLayout(isHeightWrapContent);
		rootView = addRootViewAndSetTouchEvents();
		flipper.addView(rootView);
	}

	/* Init layout
	 **************/

	private final void initLayout(final boolean isHeightWrapContent)
	{
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set view and params
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(R.layout.dradatro_dialog, null);

		// Width is 87.5% of the screen width and height 75% of its height, e.g. a 1080x1920
		// display gives 945 by 1440 pixels.
		int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.875);
		int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.75);
		ViewGroup.LayoutParams layoutParams = null;

		// set height WRAP_CONTENT or fixed height depending on parameter
		if (isHeightWrapContent)
		{
			layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			layoutParams = new ViewGroup.LayoutParams(width, height);
		}

		// Comes after requestWindowFeature, as Android rejects window feature requests once
		// content has been set.
		setContentView(rootView, layoutParams);

		flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		// Starts at 1 to count the root page that the constructor adds right after this method
		// returns.
		backStepCount = 1;

		// set key listener
		setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean consumed = false;
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					// popView runs only on the key-up event with repeat count 0, giving one pop
					// per press; the key-down is consumed without action.
					if (event.getAction() == KeyEvent.ACTION_UP)
					{
						if (event.getRepeatCount() == 0)
						{
							popView();
						}
					}
					// Consuming both down and up for back keeps Dialog's own back handling, which
					// would cancel directly, from running.
					consumed = true;
				}
				return consumed;
			}
		});
	}

	/**
	 * Used by the one-argument constructor; it matches the other variant except that the width
	 * wraps content and the height is always fixed.
	 */
	private final void initLayout()
	{
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set view and params
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(R.layout.dradatro_dialog, null);

		int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.75);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		setContentView(rootView, layoutParams);

		flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		backStepCount = 1;

		// set key listener
		setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean consumed = false;
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (event.getAction() == KeyEvent.ACTION_UP)
					{
						if (event.getRepeatCount() == 0)
						{
							popView();
						}
					}
					consumed = true;
				}
				return consumed;
			}
		});
	}

	/* Add root view and set touch listeners
	 ****************************************/

	protected abstract View addRootViewAndSetTouchEvents();

	/* push and pop view
	 ********************/

	public void pushView(View newView)
	{
		// Incremented first so the count includes the page being added; showNext then moves to it
		// because it was appended after the current page.
		backStepCount++;

		// add new View to flip container
		flipper.addView(newView);
		flipper.setInAnimation(inFromRightAnimation());
		flipper.setOutAnimation(outToLeftAnimation());
		flipper.showNext();
	}

	public void popView()
	{
		// Captured before showPrevious changes the current child, so the page being left can be
		// removed afterwards.
		View removedView = flipper.getCurrentView();
		backStepCount--;
		// Example: root plus one pushed page gives a count of 2; back drops it to 1, slides to the
		// root and removes the pushed page. A second back drops it to 0 and takes the else branch.
		// With back disabled, every press takes the else branch and pushed pages stay.
		if (isBackPossible && backStepCount != 0)
		{
			flipper.setInAnimation(inFromLeftAnimation());
			flipper.setOutAnimation(outToRightAnimation());
			flipper.showPrevious();
			flipper.removeView(removedView);
		}
		else
		{
			if (isCancelable)
			{
				// The views stay on the flipper, so restore the count for the next show.
				backStepCount++;
				// A set listener replaces dismissal; it receives this dialog and decides itself
				// whether to close it.
				if (cancelListener != null)
				{
					cancelListener.onCancel(this);
				}
				else
				{
					dismiss();
				}
			}
			else
			{
				// Not cancelable: the count is restored and the dialog stays on its current page.
				backStepCount++;
			}
		}
	}

	/* Animations
	 *************/

	protected Animation inFromLeftAnimation()
	{
		// RELATIVE_TO_SELF -1.0 starts the page one full width of itself to the left; all four
		// animations last 500 ms and accelerate.
		Animation inFromLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation inFromRightAnimation()
	{
		Animation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, +1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Paired with inFromRightAnimation in pushView, so the old page leaves as the new one enters.
	 */
	protected Animation outToLeftAnimation()
	{
		Animation outToLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		outToLeft.setDuration(500);
		outToLeft.setInterpolator(new AccelerateInterpolator());
		return outToLeft;
	}

	/**
	 * Paired with inFromLeftAnimation in popView.
	 */
	protected Animation outToRightAnimation()
	{
		Animation outtoRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, +1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/* Dialog overrides
	 *******************/

	@Override
	public void setCancelable(boolean flag)
	{
		super.setCancelable(flag);
		isCancelable = flag;
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener)
	{
		// super is not called, so the listener is held only here and is invoked only from popView.
		cancelListener = listener;
	}

	/**
	 * When false, every back press is handled as if at the root page: the dialog closes if
	 * cancelable, otherwise nothing happens.
	 */
	public void setBackPossible(boolean isBackPossible)
	{
		this.isBackPossible = isBackPossible;
	}
}
