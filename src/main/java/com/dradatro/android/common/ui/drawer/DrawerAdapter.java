/*
 * Backs the drawer list with DrawerItem objects, letting each item build its own row. It also
 * keeps the one selected position that SimpleDrawerItem reads to draw its highlight. Rows fall
 * into three view types (regular, hidden, divider), so recycled views only go to rows of the same
 * kind. getViewHeightUntilPosition adds up header heights, a fixed row height and a 17dp divider
 * height instead of measuring rows.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dradatro.android.common.R;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

	/**
	 * The three type values must stay within 0 to 2 to match getViewTypeCount.
	 */
	private static final int VIEW_TYPE_INVISIBLE_ITEM = 1;
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_DIVIDER = 2;
	private final Context context;
	private final float itemHeight;
	private final float dividerHeight;

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public DrawerAdapter(Context context) {
		super(context, 0);
		this.context = context;
		itemHeight = context.getResources().getDimension(R.dimen.drawer_item_height);
		dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources()
				.getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrawerItem item = getItem(position);
		return item.getView(context, position, convertView, parent, this);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		DrawerItem item = getItem(position);
		// Any item that is not a divider is cast to SimpleDrawerItem. Hidden items get their own
		// type, so their empty placeholder views are never recycled into real rows.
		return item instanceof DividerDrawerItem ? VIEW_TYPE_DIVIDER : !((SimpleDrawerItem) item).isVisible() ? VIEW_TYPE_INVISIBLE_ITEM : VIEW_TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		DrawerItem item = getItem(position);
		// Dividers can't be clicked or selected.
		return !(item instanceof DividerDrawerItem);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws the rows so the old and new selected rows update their highlight.
		notifyDataSetChanged();
	}

	public void reset() {
		clear();
		notifyDataSetChanged();
	}

	/**
	 * Both positions count header views first. For example, with 2 headers, absolutePosition 0 and
	 * position 4, adapter items 0 to 2 and both header heights are added, so the row at position
	 * itself is included. Hidden items add nothing.
	 */
	public float getViewHeightUntilPosition(int absolutePosition, int position, View ... headerViews) {
		if (position < absolutePosition) {
			return 0f;
		}

		int itemCount = 0;
		int dividerCount = 0;

		int headerCount = headerViews.length;
		int startPos = Math.max(absolutePosition - headerCount, 0);
		int endPos = position - headerCount;

		for (int i = startPos; i <= endPos; i++) {
			if (getItemViewType(i) == VIEW_TYPE_ITEM) {
				itemCount++;
			} else if (getItemViewType(i) == VIEW_TYPE_DIVIDER) {
				dividerCount++;
			}
		}

		float headerHeight = 0f;
		for (int i = absolutePosition; i < headerCount && i <= position; i++) {
			headerHeight += headerViews[i].getHeight();
		}

		return itemCount * itemHeight + dividerCount * dividerHeight + headerHeight;
	}
}
