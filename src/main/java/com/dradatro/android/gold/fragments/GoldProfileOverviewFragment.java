package com.dradatro.android.gold.fragments;

import android.os.Bundle;

import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.util.GoldUtils;

/**
 * The gold benefits on the profile's gold status screen; a tapped benefit opens the gold screen
 * with that benefit highlighted.
 */
public class GoldProfileOverviewFragment extends GoldOverviewFragment implements GoldOverviewFragment.Callback {

	public GoldProfileOverviewFragment() {
		setCallback(this);
	}

	public static GoldProfileOverviewFragment newInstance() {
		GoldProfileOverviewFragment fragment = new GoldProfileOverviewFragment();
		fragment.setArguments(new Bundle());
		fragment.setCallback(fragment);
		return fragment;
	}

	@Override
	public void onBenefitSelected(GoldBenefit benefit) {
		GoldUtils.startGoldActivity(getActivity(), "my_profile_gold_status", "profile", benefit.key);
	}
}
