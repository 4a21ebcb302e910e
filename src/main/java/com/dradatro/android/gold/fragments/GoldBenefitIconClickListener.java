package com.dradatro.android.gold.fragments;

import android.view.View;

import com.dradatro.android.gold.util.GoldUtils;

/**
 * Opens the Gold screen when the inline benefit icon is tapped.
 */
class GoldBenefitIconClickListener implements View.OnClickListener {

    final GoldBenefitFragment fragment;

    GoldBenefitIconClickListener(GoldBenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The screen name and trigger are read from the fragment at click time, so later changes
        // to them still apply.
        GoldUtils.startGoldActivity(fragment.getActivity(), fragment.inlineScreenName, fragment.triggerToOverview);
    }
}
