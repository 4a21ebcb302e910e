package com.dradatro.android.common.ui.fragments;

import android.view.View;

/**
 * Sends clicks to the fragment's height picker and holds the fragment, not its activity.
 */
class HeightClickListener implements View.OnClickListener {
	final BasicRegistrationAdditionsFragment fragment;

	HeightClickListener(BasicRegistrationAdditionsFragment basicRegistrationAdditionsFragment) {
		fragment = basicRegistrationAdditionsFragment;
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		fragment.showHeightPicker();

	}
}
