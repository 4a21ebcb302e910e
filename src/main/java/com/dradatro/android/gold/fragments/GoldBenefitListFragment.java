package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.R;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.adapter.GoldBenefitListAdapter;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.data.GoldSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through all gold benefits, starting at the one given in the "benefit" argument.
 */
public class GoldBenefitListFragment extends Fragment {

	public static GoldBenefitListFragment newInstance(Bundle args) {
		GoldBenefitListFragment fragment = new GoldBenefitListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_gold_benefit_list, container, false);
		Bundle args = getArguments();
		List<GoldBenefit> benefits = new ArrayList<>();
		GoldMetaData metaData = GoldProvider.getInstance(getActivity()).getMetaData();
		if (metaData != null) {
			for (GoldSection section : metaData.sections) {
				benefits.addAll(section.benefits);
			}
		}
		pager.setAdapter(new GoldBenefitListAdapter(getChildFragmentManager(), benefits, getActivity(),
				args.getBoolean(GoldFragment.ARG_SHOW_MORE), args.getBoolean(GoldFragment.ARG_SHOW_ICON), args.getBoolean(GoldFragment.ARG_USE_SMALL_INLINE)));
		GoldBenefit current = metaData != null ? metaData.findBenefit(args.getString(GoldFragment.ARG_BENEFIT)) : null;
		if (current != null) {
			pager.setCurrentItem(benefits.indexOf(current));
		}
		return pager;
	}
}
