/*
 * Shows a list of titled actions in a dialog placed next to an anchor view. The nested Builder
 * collects the context, anchor, selection listener and width and selection flags, and the private
 * constructor passes them to a PopupListAdapter built over popupActions and to a PopupDialog that
 * displays that adapter. Adding or clearing items changes popupActions and then notifies the
 * adapter, so an open popup redraws. isVisible becomes true in show() and false in onDismiss,
 * which the dialog calls when it closes and which passes the event on to an optional listener.
 */
package com.dradatro.android.common.ui.view.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DradatroPopup implements DialogInterface.OnDismissListener
{
	/**
	 * Becomes true in show() and false only in onDismiss, so it stays true from dismiss() until
	 * the dialog reports that it has closed.
	 */
	private boolean isVisible = false;

	private List<PopupAction> popupActions = new ArrayList<>();
	private PopupListAdapter popupListAdapter;

	private PopupDialog popupDialog;

	private DialogInterface.OnDismissListener onDismissListener;

	private DradatroPopup(Builder builder)
	{
		// The adapter wraps popupActions itself, so the add and clear methods below change the
		// rows the list shows.
		this.popupListAdapter = new PopupListAdapter(builder.context, popupActions);
		this.popupListAdapter.setOnPopupActionSelectedListener(builder.listener);
		this.popupListAdapter.setIsSelectable(builder.selectable);
		this.popupListAdapter.setExpandToFullWidth(builder.expandToFullWidth);

		// The anchor must be non-null by the time show() runs, because the dialog reads its screen
		// location and height.
		popupDialog = new PopupDialog(builder.context, builder.anchor, builder.expandToFullWidth, popupListAdapter);
		// Registering this popup as the dialog's dismiss listener lets it reset isVisible and
		// forward the event to the caller's listener.
		popupDialog.setOnDismissListener(this);
	}

	public void setTextColorResId(int textColorResId)
	{
		popupListAdapter.setTextColorResId(textColorResId);
	}

	public void setSelectedTextColorResId(int selectedTextColorResId)
	{
		popupListAdapter.setSelectedTextColorResId(selectedTextColorResId);
	}

	public void setPopupBackground(Drawable popupBackgroundDrawable)
	{
		popupDialog.setPopupBackground(popupBackgroundDrawable);
	}

	public void setDividerDrawable(Drawable dividerDrawable)
	{
		popupDialog.setDividerDrawable(dividerDrawable);
	}

    /**
     * The listener runs inside PopupDialog.dismiss, before the dialog actually closes.
     */
    public void setOnPreDismissListener(PopupDialog.OnPreDismissListener preDismissListener)
    {
        this.popupDialog.setOnPreDismissListener(preDismissListener);
    }
	
	public void setOnPopupActionSelectedListener(OnPopupActionSelectedListener listener)
	{
		popupListAdapter.setOnPopupActionSelectedListener(listener);
	}

	/**
	 * Compares with equals against each action's item and returns the first match; a null object
	 * never matches, and no match returns null.
	 */
	public PopupAction getPopupActionByObject(Object object)
	{
	    for (PopupAction action : popupActions)
	    {
	        if (object != null && object.equals(action.item))
	        {
	            return action;
	        }
	    }
	    return null;
	}

	/**
	 * Uses the same matching as getPopupActionByObject but returns the position, for example 1 for
	 * "b" in items "a","b", or -1 when nothing matches or object is null.
	 */
	public int getPopupActionIndexByObject(Object object)
	{
	    for (int i = 0; i < popupActions.size(); i++)
        {
	       if (object != null && object.equals(popupActions.get(i).item))
            {
                return i;
            }
        }
        return -1;
	}

	public void setSelectedItem(int position)
	{
		popupListAdapter.setSelectedItem(position);
	}

	/**
	 * The flag is set first, then PopupDialog.show reads the anchor position and measures before
	 * appearing.
	 */
	public void show()
	{
		isVisible = true;
		popupDialog.show();
	}

	/**
	 * Goes through PopupDialog.dismiss so the pre-dismiss listener runs; isVisible is cleared
	 * later, in onDismiss.
	 */
	public void dismiss()
	{
		popupDialog.dismiss();
	}

	public void addMenuItem(CharSequence title)
	{
		addMenuItem(title, null, false);
	}

	public void addMenuItem(CharSequence title, Object item)
	{
		addMenuItem(title, item, false);
	}

	public void addMenuItem(CharSequence title, Object item, boolean isSelected)
	{
		popupActions.add(new PopupAction(title, item, isSelected));
		popupListAdapter.notifyDataSetChanged();
	}

	/**
	 * An icon id of 0 means no icon, because the adapter hides the icon view for 0.
	 */
	public void addMenuItem(CharSequence title, int icon, Object item, boolean isSelected)
    {
		PopupAction pa = new PopupAction(title, item, isSelected);
		pa.setIcon(icon);
        popupActions.add(pa);
        popupListAdapter.notifyDataSetChanged();
    }

	public void clear()
	{
		popupActions.clear();
		popupListAdapter.notifyDataSetChanged();
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		onDismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		isVisible = false;

		if (onDismissListener != null)
		{
			onDismissListener.onDismiss(dialogInterface);
		}
	}

	/**
	 * Both flags default to false, and the anchor and listener stay null until they are set.
	 */
	public static class Builder
	{
		private Context context;
		private View anchor;
		private OnPopupActionSelectedListener listener;
		private boolean expandToFullWidth = false;
		private boolean selectable = false;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder anchor(View anchor)
		{
			this.anchor = anchor;
			return this;
		}

		public Builder listener(OnPopupActionSelectedListener listener)
		{
			this.listener = listener;
			return this;
		}

		public Builder fullWidth(boolean expandToFullWidth)
		{
			this.expandToFullWidth = expandToFullWidth;
			return this;
		}

		public Builder selectable(boolean selectable)
		{
			this.selectable = selectable;
			return this;
		}

		public DradatroPopup build()
		{
			return new DradatroPopup(this);
		}
	}
}
