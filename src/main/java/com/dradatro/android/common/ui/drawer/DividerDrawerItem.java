/*
 * A separator row for the drawer list that opens nothing: it has no identifier, title or fragment,
 * and its onClick returns true, so the click counts as handled with no action. DrawerAdapter gives
 * dividers their own view type and disables them. So getView only gets earlier divider rows as
 * convertView and can reuse them unchanged.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

public class DividerDrawerItem implements DrawerItem {
	public DividerDrawerItem() {
	}

	@Override
	public int getIdentifier() {
		return 0;
	}

	@Override
	public int getFragmentTitleResId() {
		return 0;
	}

	@Override
	public String getFragmentClassName() {
		return null;
	}

	@Override
	public Fragment newFragment(Context context) {
		return null;
	}

	@Override
	public View getView(Context parent, int position, View convertView, ViewGroup parentView, DrawerAdapter adapter) {
		if (convertView == null) {
			return LayoutInflater.from(parent).inflate(R.layout.list_item_drawer_divider, null);
		}

		return convertView;
	}

	@Override
	public boolean onClick(DradatroBaseFragmentActivity context) {
		return true;
	}

	@Override
	public boolean isBehindStatusBar() {
		return false;
	}

	@Override
	public boolean needsTransparentToolbar() {
		return false;
	}
}
