/*
 * Shows every gold benefit as a page in a ViewPager and opens at the benefit named in the
 * arguments. onCreateView builds an empty adapter and asks GoldProvider for the metadata; the
 * metadata reaches the sticky EventBus handler once the fragment registers in onStart, and that
 * handler flattens the sections into one list and selects the starting page.
 */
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through all gold benefits, starting at the one given in the "benefit" argument.
 */
public class GoldBenefitListFragment extends Fragment {
	private ViewPager pager;
	private GoldBenefitListAdapter adapter;

	public static GoldBenefitListFragment newInstance(Bundle args) {
		GoldBenefitListFragment fragment = new GoldBenefitListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		pager = (ViewPager) inflater.inflate(R.layout.fragment_gold_benefit_list, container, false);
		Bundle args = getArguments();
		// The show-more, icon and small-inline flags come from the argument keys GoldFragment
		// defines, and the list stays empty until the metadata arrives.
		adapter = new GoldBenefitListAdapter(getChildFragmentManager(), new ArrayList<GoldBenefit>(), getActivity(),
				args.getBoolean(GoldFragment.ARG_SHOW_MORE), args.getBoolean(GoldFragment.ARG_SHOW_ICON), args.getBoolean(GoldFragment.ARG_USE_SMALL_INLINE));
		pager.setAdapter(adapter);
		// loads the metadata once; it arrives through onEventMainThread
		GoldProvider.getInstance(getActivity()).getMetaData();
		return pager;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(GoldMetaData metaData) {
		List<GoldBenefit> benefits = new ArrayList<>();
		// Sections are flattened in order, e.g. sections of 2 and 3 benefits give 5 pages, and the
		// first benefit of the second section is page 2.
		for (GoldSection section : metaData.sections) {
			benefits.addAll(section.benefits);
		}
		adapter.setBenefits(benefits);
		GoldBenefit current = metaData.findBenefit(getArguments().getString(GoldFragment.ARG_BENEFIT));
		// No page is selected when the argument names no known benefit, leaving the pager at its
		// current page.
		if (current != null) {
			pager.setCurrentItem(benefits.indexOf(current));
		}
	}
}
