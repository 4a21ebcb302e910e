/*
 * Holds one popup row: its display title, an optional payload object used for lookups and reported
 * on selection, an icon resource where 0 means none, and the selected and enabled flags the
 * adapter reads when drawing and enabling rows.
 */
package com.dradatro.android.common.ui.view.popup;

import android.view.View;

public class PopupAction
{
	public int iconResId;
	
	public Object item;

	public final String title;

	public boolean isSelected = false;

	public boolean isEnabled = true;

	public PopupAction(CharSequence title1)
	{
		this(title1, null);
	}

	public PopupAction(CharSequence title1, Object item)
	{
		this(title1, item, false);
	}

	public PopupAction(CharSequence title1, Object item, boolean isSelected)
	{
		this(title1, item, isSelected, null);
	}
	
	public PopupAction(CharSequence title1, Object item, boolean isSelected, View baseView)
	{
		// The title is converted to a String once here, so a null title throws a
		// NullPointerException.
		this.title = title1.toString();
		this.item = item;
		this.isSelected = isSelected;
	}

	public int getIcon()
	{
		return iconResId;
	}

	public void setIcon(int iconResId)
	{
		this.iconResId = iconResId;
	}

	@Override
	public String toString()
	{
		return title;
	}
}
