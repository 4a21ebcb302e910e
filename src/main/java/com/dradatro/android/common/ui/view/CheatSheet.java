/*
 * Adds long-click listeners that show a short toast label next to a view. The text comes from the
 * content description, a string resource or a fixed value, and remove clears the listener. The
 * toast goes just above the view, or just below it when the view is too near the top of the
 * screen.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Toast;

public class CheatSheet {
	/**
	 * This assumed toast height in dp is scaled by screen density, so at density 2 it is 96 px.
	 */
	private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;
	
	public static void setup(View view) {
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return showCheatSheet(view,view.getContentDescription());
				
			}
		});
	}
	
	public static void setup(View view, final int textResId) {
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return  showCheatSheet(view, 
						view.getContext().getString(textResId));
			}
		});
	}
	
	public static void setup(View view, final CharSequence text) {
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return  showCheatSheet(view, text);
			}
		});
	}

	public static void remove(View view) {
		view.setOnLongClickListener(null);
	}
	
	@SuppressWarnings("deprecation")
	private static boolean showCheatSheet(View view, CharSequence text) {
		// A null or empty label shows nothing and returns false, so the long click is not
		// consumed.
		if(TextUtils.isEmpty(text)) {
			return false;
		} else {
			int[] screenPos = new int[2];
			Rect displayFrame = new Rect();
			view.getLocationOnScreen(screenPos);
			view.getWindowVisibleDisplayFrame(displayFrame);
			Context context = view.getContext();
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();
			int viewCenterX = screenPos[0] + viewWidth / 2;
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			int estimatedToastHeight = (int)
				((ESTIMATED_TOAST_HEIGHT_DIPS 
						* context.getResources().getDisplayMetrics().density));
			Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			
			// Example at density 2: a view whose top is at y=50 (under 96) gets the toast below
			// it, at 50 - displayFrame.top + viewHeight. Otherwise the toast sits 96 px above the
			// view's top. The x offset is measured from the screen centre, so a view centred at
			// 600 on a 1080-wide screen gives +60.
			boolean showBelow = screenPos[1] < estimatedToastHeight;
				
			if (showBelow) {
				cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
					viewCenterX - screenWidth / 2,
					screenPos[1] - displayFrame.top + viewHeight);
			} else {
				
				cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
						viewCenterX - screenWidth / 2,
						screenPos[1] - displayFrame.top - estimatedToastHeight);
			}
			cheatSheet.show();
			return true;
		}

	}
	
	
	
}
