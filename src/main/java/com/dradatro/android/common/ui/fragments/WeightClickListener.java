package com.dradatro.android.common.ui.fragments;

import android.view.View;

class WeightClickListener implements View.OnClickListener {
	final BasicRegistrationAdditionsFragment fragment;

	WeightClickListener(BasicRegistrationAdditionsFragment basicRegistrationAdditionsFragment) {
		fragment = basicRegistrationAdditionsFragment;
	}

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Seeds the picker with the current weight, so user.weight must hold a non-null value
		// here.
		fragment.showWeightPicker(fragment.user.weight.get().floatValue());
	}
}
