/*
 * Dialog that sizes itself to its rows and places itself beside an anchor view. show() first
 * records the anchor's screen position and visible rectangle. The dialog then inflates its layout
 * in onCreate and connects the list to the adapter. remeasure, run in onCreate and again on
 * attach, sets the width and places the window below the anchor, or above it when there is not
 * enough room below. A tapped row dismisses the dialog and then reports the selection through the
 * adapter, and D-pad up or a touch-down that reaches the dialog cancels it.
 */
package com.dradatro.android.common.ui.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;

public class PopupDialog extends Dialog
{
    public interface OnPreDismissListener
    {
        public void onPreDismiss();
    }
    
	private final View anchor;
	
	private final PopupListAdapter listAdapter;
	
	private ListView list;
	
	private ViewGroup root;

	private Drawable popupBackgroundDrawable;
	private Drawable dividerDrawable;
	
	
	/**
	 * These hold the anchor's top-left screen coordinates, filled by updateAnchorPosition before
	 * super.show so that remeasure has them.
	 */
	private int anchorX;
	private int anchorY;
	
	private boolean showAbove;
	
	private final boolean epxandToFullWidth;
	
	/**
	 * Holds the anchor's global visible rectangle, and finalBounds holds the window's rectangle as
	 * set by remeasure.
	 */
	private final Rect startBounds = new Rect();
	private Rect finalBounds = new Rect();
	
	/**
	 * Created lazily and used only as the parent passed to getView when rows are measured.
	 */
	private ViewGroup measureParent;
	
	private OnPreDismissListener preDismissListener;
	
	private static final float ANIMATION_ALPHA = 0f;
	private static final long ANIMATION_DURATION = 300;
	
	private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	
	public PopupDialog(Context context, View anchor, boolean expandToFullWidth, PopupListAdapter listAdapter)
	{
		super(context, R.style.DradatroPopup);
		this.anchor = anchor;
		this.epxandToFullWidth = expandToFullWidth;
		this.listAdapter = listAdapter;
	}

	@Override
	public void show()
	{
		// The position must be captured before super.show, because the first show runs onCreate
		// and remeasure, which read anchorX and anchorY.
		updateAnchorPosition();		
		super.show();
	}
	
	public void setPopupBackground(Drawable drawable)
	{
		popupBackgroundDrawable = drawable;
		// Before onCreate the list is still null, so the stored drawable is applied there instead.
		if (list != null)
		{
			list.setBackgroundDrawable(popupBackgroundDrawable);
		}
	}
	
	public void setDividerDrawable(Drawable drawable)
	{
		this.dividerDrawable = drawable;
		if (list != null)
		{
			list.setDivider(dividerDrawable);
			// The divider height is fixed at 1 pixel whenever a custom divider is used.
			list.setDividerHeight(1);
		}
	}
	
	public void setOnPreDismissListener(OnPreDismissListener preDismissListener)
	{
		this.preDismissListener = preDismissListener;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		remeasure();
	}
	
	@Override
	public void dismiss()
	{
		// The listener runs while the dialog is still showing, before super.dismiss closes it.
		if (preDismissListener != null)
		{
			preDismissListener.onPreDismiss();
		}
		
		superDismiss();
	}
	
	private void superDismiss()
	{
		super.dismiss();
	}
	
	private float getAnimationScale()
	{
		float scale = 1f;
		if ((float)finalBounds.width() / (float)finalBounds.height() > (float)startBounds.width() / (float)startBounds.height())
		{
			// extend start bounds horizontally
			scale = (float)startBounds.height() / (float)finalBounds.height(); 
			float scaledWidth = (float)finalBounds.width() * scale;
			float startDx = (scaledWidth - startBounds.width()) / 2f;
			startBounds.left = (int)(startBounds.left - startDx);
			startBounds.right = (int)(startBounds.right + startDx);
		}
		else
		{
			// extend start bounds vertically
			scale = (float)startBounds.width() / (float)finalBounds.width();
			float scaledHeight = (float)finalBounds.height() * scale;
			float startDy = (scaledHeight - startBounds.height()) / 2f;
			startBounds.top = (int)(startBounds.top - startDy);
			startBounds.bottom = (int)(startBounds.bottom + startDy);
		}

		return scale;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.popup_dradatro_content);
		
		root = (ViewGroup) findViewById(R.id.popup_dradatro_root);
		
		// Puts the pivot at the top-left corner; the SDK check guards the pivot setters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			root.setPivotX(0f);
			root.setPivotY(0f);
		}
		
		list = (ListView) findViewById(R.id.popup_dradatro_list);
		
		// The stock popup background is used only when no caller has supplied one.
		if (popupBackgroundDrawable == null)
		{
			popupBackgroundDrawable = getContext().getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
		}
		list.setBackgroundDrawable(popupBackgroundDrawable);
		
        if (dividerDrawable != null)
        {
			list.setDivider(dividerDrawable);
			list.setDividerHeight(1);
        }
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Dismisses first, so the selection listener runs while the dialog is already
				// closing.
				if (position >= 0)
				{
					dismiss();
					listAdapter.onSelect(position);
				}
			}
		});
		if (listAdapter != null)
		{
			list.setAdapter(listAdapter);
		}
		
		remeasure();
	}
	
	/**
	 * Measures the content root against the display size, lays it out at the origin, and copies
	 * its size and position into the window attributes. Full width uses the display width exactly;
	 * otherwise the width is the widest row plus list padding, capped at four fifths of the
	 * display: with a 1080-pixel display, rows of 300 plus 32 padding give 332, while rows of 1000
	 * give min(1032, 864) = 864.
	 */
	private void remeasure()
	{
		Window window = getWindow();
		
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dw = dm.widthPixels;
		int dh = dm.heightPixels;

		int spacing = 0;
		if (epxandToFullWidth)
		{
			// use full screen width
			int dwSpec = View.MeasureSpec.makeMeasureSpec(dw - 2 * spacing, View.MeasureSpec.EXACTLY);
			int dhSpec = View.MeasureSpec.makeMeasureSpec(dh, View.MeasureSpec.AT_MOST);
			root.measure(dwSpec, dhSpec);
		}
		else
		{
			// only enlarge to optimal width
			int optimalWidth = measureContentWidth() + list.getPaddingLeft() + list.getPaddingRight();
			int dwSpec = View.MeasureSpec.makeMeasureSpec(Math.min(optimalWidth, 4 * dw / 5), View.MeasureSpec.EXACTLY);
			int dhSpec = View.MeasureSpec.makeMeasureSpec(dh, View.MeasureSpec.AT_MOST);
			root.measure(dwSpec, dhSpec);
		}
		
		int rotatedWidth = root.getMeasuredWidth();
		int rotatedHeight = root.getMeasuredHeight();
		// Laying out at the origin fixes the measured size before it is copied into the window
		// parameters.
		root.layout(0, 0, rotatedWidth, rotatedHeight);
		
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = rotatedWidth;
		params.height = rotatedHeight;
		// Full-width popups start at the left edge; otherwise the popup aligns with the anchor's
		// left side.
		params.x = epxandToFullWidth ? 0 : anchorX;
		params.y = anchorY;
		
		// Example: with a display height of 1920, anchorY 1700, popup height 300 and anchor height
		// 100, 2100 >= 1920 shows the popup above at y 1400; otherwise y becomes anchorY plus the
		// anchor height.
		showAbove = (params.y + params.height + anchor.getHeight() >= dh);
		if (showAbove)
		{
			// not enough space below the anchor
			params.y -= params.height;
		}
		else
		{
			params.y += anchor.getHeight();
		}

		// LEFT|TOP gravity makes x and y absolute offsets from the screen's top-left corner, which
		// matches getLocationOnScreen.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		
		// FLAG_LAYOUT_IN_SCREEN is added only when the project configuration is not in screenshot
		// mode.
		if (!ApplicationStatus.getInstance().getProjectConfiguration().isScreenshotMode())
		{
			params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		}
		window.setAttributes(params);
		
		finalBounds = new Rect(params.x, params.y, params.x + params.width, params.y + params.height);
	}
	
	private void updateAnchorPosition()
	{
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		anchorX = loc[0];
		anchorY = loc[1];
		anchor.getGlobalVisibleRect(startBounds);
	}
	
	/**
	 * Measures every row with unspecified specs and returns the widest measured width, or 0 for an
	 * empty adapter. The previous row view is passed back while the view type stays the same and
	 * is dropped when the type changes.
	 */
	private int measureContentWidth()
	{
		int maxContentWidth = 0;
	
		int withd = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		int type = 0;
		View itemView = null;
		for (int i = 0, count = listAdapter.getCount(); i < count; i++)
		{
			int positionType = listAdapter.getItemViewType(i);
			if (positionType != type)
			{
				type = positionType;
				itemView = null;
			}
			
			if (measureParent == null)
			{
				measureParent = new FrameLayout(getContext());
			}
			itemView = listAdapter.getView(i, itemView, measureParent);
			
			itemView.measure(withd, height);
			maxContentWidth = Math.max(maxContentWidth, itemView.getMeasuredWidth());
		}
		
		return maxContentWidth;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a key the base dialog did not handle is checked, and only D-pad up cancels the
		// popup.
		boolean handled = super.onKeyDown(keyCode, event);
		if (!handled)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					cancel();
					handled = true;
					break;
				}
			}
		}
		return handled;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A touch-down that no view inside the dialog consumed cancels it, which also triggers
			// the dismiss listeners.
			cancel();
			handled = true;
		}
		return handled;
	}
}
