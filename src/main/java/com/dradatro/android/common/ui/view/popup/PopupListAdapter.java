/*
 * Turns PopupAction objects into popup rows with a title, an optional icon and a text colour that
 * depends on selection. onSelect marks exactly one row as selected, redraws and reports the index,
 * payload and action to the listener. Whether each row is enabled comes from its action's flag.
 */
package com.dradatro.android.common.ui.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;

import java.util.List;

/**
 * Adapter over PopupAction rows. DradatroPopup passes its own action list, so both share it.
 */
public class PopupListAdapter extends ArrayAdapter<PopupAction>
{
	private static final int LAYOUT_RES_ID = R.layout.popup_dradatro_item;
	
	private boolean isSelectable = false;
	
	private boolean expandToFullWidth = false;
	
	private OnPopupActionSelectedListener listener;
	
	/**
	 * These colour resource ids are resolved for each row in getView, and the setters call
	 * notifyDataSetChanged so visible rows redraw.
	 */
	private int textColorResId = R.color.text_color_primary;
	private int selectedTextColorResId = R.color.primary_light;
	
	public PopupListAdapter(Context context, List<PopupAction> actions)
	{
		super(context, LAYOUT_RES_ID, actions);
	}
	
	public void setOnPopupActionSelectedListener(OnPopupActionSelectedListener listener)
	{
		this.listener = listener;
	}
	
	public void setIsSelectable(boolean isSelectable)
	{
		this.isSelectable = isSelectable;
	}
	
	public void setExpandToFullWidth(boolean expandToFullWidth)
	{
		this.expandToFullWidth = expandToFullWidth;
	}
	
	public void setTextColorResId(int textColorResId)
	{
		this.textColorResId = textColorResId;
		notifyDataSetChanged();
	}
	
	public void setSelectedTextColorResId(int selectedTextColorResId)
	{
		this.selectedTextColorResId = selectedTextColorResId;
		notifyDataSetChanged();
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Returning false makes the ListView ask isEnabled for each position, so an action with
		// isEnabled false cannot be clicked.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return getItem(position).isEnabled;
	}
	
	/**
	 * Marks only the row at index as selected; an index outside the range, such as -1, clears
	 * every row. Only the flags change here, and rows show it on their next redraw.
	 */
	public void setSelectedItem(int index)
	{
		for (int i = 0; i < getCount(); i++)
		{
			PopupAction pa = getItem(i);
			pa.isSelected = i == index;
		}
	}
	
	/**
	 * The index must be valid, because getItem(index) is called for the listener after the
	 * selection flags are updated and the list is redrawn.
	 */
	public void onSelect(int index)
	{
		for (int i = 0; i < getCount(); i++)
		{
			PopupAction pa = getItem(i);
			pa.isSelected = i == index;
		}
		
		notifyDataSetChanged();
		
		if (listener != null)
		{
			listener.onPopupActionSelected(index, getItem(index).item, getItem(index));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call, whatever convertView holds.
		ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(LAYOUT_RES_ID, parent, false);

		PopupAction action = getItem(position);
		TextView title = (TextView) v.findViewById(R.id.popup_dradatro_item_title);
		ImageView icon = (ImageView) v.findViewById(R.id.popup_dradatro_item_icon);
		
		title.setText(getItem(position).title);
		
		int iconResId = getItem(position).iconResId;
		// A resource id of 0 hides the icon with GONE, so the title takes its space.
		if (iconResId != 0)
		{
			icon.setImageResource(iconResId);
			icon.setVisibility(View.VISIBLE);
		}
		else
		{
			icon.setVisibility(View.GONE);
		}
		
		title.setTextColor(parent.getContext().getResources().getColor(textColorResId));
		// The selected colour replaces the normal one only when the popup was built as selectable;
		// otherwise the selection flags do not change how a row looks.
		if (isSelectable && action.isSelected)
		{
			title.setTextColor(parent.getContext().getResources().getColor(selectedTextColorResId));
		}
			
		if (expandToFullWidth)
		{
			// Full-width popups centre each title within the wide row.
			title.setGravity(Gravity.CENTER);
		}

		return v;
	}
}
