package com.dradatro.android.gold.fragments;

import android.view.View;

import com.dradatro.android.gold.util.GoldUtils;

/**
 * Opens the gold screen from the "more" button, passing the fragment's inline screen name and overview trigger.
 */
class GoldBenefitMoreClickListener implements View.OnClickListener {
	final GoldBenefitFragment fragment;
	GoldBenefitMoreClickListener(GoldBenefitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		GoldUtils.startGoldActivity(fragment.getActivity(), fragment.inlineScreenName, fragment.triggerToOverview);
	}
}
