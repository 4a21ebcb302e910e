package com.dradatro.android.common.ui.fragments;

import android.view.View;

class DateClickListener implements View.OnClickListener {
	final BasicRegistrationAdditionsFragment fragment;

	DateClickListener(BasicRegistrationAdditionsFragment basicRegistrationAdditionsFragment) {
		fragment = basicRegistrationAdditionsFragment;
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Shows the fragment's existing date picker, so datePicker must exist before any click
		// arrives.
		fragment.datePicker.show();

	}
}
