/*
 * Hosts the gold screens inside one content container and switches between an overview list, a
 * benefit list and a single benefit detail. Static factories build argument bundles that choose
 * the start view and the display flags. onCreate and onViewCreated read those arguments and place
 * the initial child only on first creation. Selections on the overview call back into
 * onBenefitSelected, which opens the benefit list. A detail requested before GoldProvider has the
 * benefit is deferred until GoldMetaData arrives on the event bus.
 */
package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.common.R;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.model.GoldModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldFragment extends GoldBaseFragment implements GoldOverviewFragment.Callback {
	/**
	 * These argument keys are read back in onViewCreated and copied into the benefit list
	 * arguments by showBenefits.
	 */
	public static final String ARG_SHOW_MORE = "showMore";
	public static final String ARG_SHOW_ICON = "showIcon";
	public static final String ARG_USE_SMALL_INLINE = "useSmallInline";

	public static final int VIEW_OVERVIEW = 0;
	public static final int VIEW_DETAIL = 2;

	private static final String ARG_VIEW_TYPE = "viewType";
	protected static final String ARG_BENEFIT = "benefit";

	private int viewType;
	private boolean showMore;
	private boolean showIcon;
	private boolean useSmallInline;
	private boolean showBenefitDelayed;
	private String benefitKeyDelayed;

	/**
	 * Starts with empty arguments, so onCreate falls back to the overview view.
	 */
	@Trace
	public static GoldFragment newInstance() {
		Bundle bundle = new Bundle();

		GoldFragment fragment = new GoldFragment();
		//set arguments if already available
		fragment.setArguments(bundle);

		return fragment;
	}

	@Trace
	public static GoldFragment newInstance(Bundle bundle) {
		// A null bundle is replaced so that getArguments() is never null in onCreate.
		if (bundle == null) {
			bundle = new Bundle();
		}

		GoldFragment fragment = new GoldFragment();
		//set arguments if already available
		fragment.setArguments(bundle);

		return fragment;
	}

	@SuppressWarnings("Convert2Diamond")
	public static Bundle createDeepLinkBundle(boolean showPurchaseDialog, boolean isYearPurchase) {
		Bundle args = GoldBaseFragment.createDeepLinkBundle(showPurchaseDialog, isYearPurchase);

		// Deep links open the overview without the more button and with the full-size layout.
		args.putInt(ARG_VIEW_TYPE, VIEW_OVERVIEW);
		args.putBoolean(ARG_SHOW_MORE, false);
		args.putBoolean(ARG_SHOW_ICON, true);
		args.putBoolean(ARG_USE_SMALL_INLINE, false);

		return args;
	}

	@SuppressWarnings("Convert2Diamond")
	public static Bundle createOverviewArgs(String benefit) {
		Bundle args = GoldBaseFragment.createOverviewArgs();

		args.putInt(ARG_VIEW_TYPE, VIEW_OVERVIEW);
		args.putString(ARG_BENEFIT, benefit);
		args.putBoolean(ARG_SHOW_MORE, false);
		args.putBoolean(ARG_SHOW_ICON, true);
		args.putBoolean(ARG_USE_SMALL_INLINE, false);

		return args;
	}

	/**
	 * Inline variants start in the detail view with the more button shown; this one also always
	 * shows the icon and uses the normal layout.
	 */
	public static Bundle createBenefitArgsForInline(String benefit,
													String fromTrigger, String triggerToOverview, String inlineScreenName) {
		Bundle args = GoldBaseFragment.createBenefitArgsForInline(fromTrigger, triggerToOverview, inlineScreenName);

		args.putInt(ARG_VIEW_TYPE, VIEW_DETAIL);
		args.putString(ARG_BENEFIT, benefit);
		args.putBoolean(ARG_SHOW_MORE, true);
		args.putBoolean(ARG_SHOW_ICON, true);
		args.putBoolean(ARG_USE_SMALL_INLINE, false);

		return args;
	}

	public static Bundle createBenefitArgsForInline(String benefit, String fromTrigger, String triggerToOverview, String inlineScreenName,
													boolean showIcon, boolean smallInline) {
		Bundle args = GoldBaseFragment.createBenefitArgsForInline(fromTrigger, triggerToOverview, inlineScreenName);

		args.putInt(ARG_VIEW_TYPE, VIEW_DETAIL);
		args.putString(ARG_BENEFIT, benefit);
		args.putBoolean(ARG_SHOW_MORE, true);
		args.putBoolean(ARG_SHOW_ICON, showIcon);
		args.putBoolean(ARG_USE_SMALL_INLINE, smallInline);

		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, before the view exists, because onViewCreated and showBenefits branch on it.
		viewType = getArguments().getInt(ARG_VIEW_TYPE, VIEW_OVERVIEW);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		showMore = getArguments().getBoolean(ARG_SHOW_MORE);
		showIcon = getArguments().getBoolean(ARG_SHOW_ICON);
		useSmallInline = getArguments().getBoolean(ARG_USE_SMALL_INLINE);
		// On re-creation the fragment manager restores the previous content fragment, so adding
		// one again would replace the restored state.
		if (savedInstanceState == null) {
				String benefitKey = getArguments().getString(ARG_BENEFIT);
				if (viewType == VIEW_OVERVIEW) {
					showOverview(benefitKey);
				} else {
					showBenefit(benefitKey);
				}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A restored overview fragment does not keep the callback set in showOverview, so the
		// callback is attached again here.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_gold_content);
		if (fragment instanceof GoldOverviewFragment) {
			((GoldOverviewFragment) fragment).setCallback(this);
		}
	}

	@Override
	public void setContentFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Replaces the content without adding to the back stack, so back does not return to the
		// previous content.
		ft.replace(R.id.fragment_gold_content, fragment).commit();
	}

	@Override
	public boolean shouldShowMoreInPurchaseDialog() {
		return (viewType == VIEW_DETAIL);
	}

	public void showOverview(String benefitKeyToHighlight) {
		Bundle args = new Bundle();
		args.putString("extraBenefitKeyHighlight", benefitKeyToHighlight);
		GoldOverviewFragment overviewFragment = GoldOverviewFragment.newInstance(args);
		overviewFragment.setCallback(this);
		setContentFragment(overviewFragment);
	}

	public void showBenefits(String currentBenefitKey) {
		Bundle args = new Bundle();
		args.putString(ARG_BENEFIT, currentBenefitKey);
		args.putBoolean(ARG_SHOW_MORE, showMore);
		args.putBoolean(ARG_SHOW_ICON, showIcon);
		args.putBoolean(ARG_USE_SMALL_INLINE, useSmallInline);

		GoldBenefitListFragment benefitListFragment = GoldBenefitListFragment.newInstance(args);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The list is added to the back stack only when started from the overview, so back returns
		// to the overview; in detail mode it replaces the content without history.
		if (viewType == VIEW_OVERVIEW) {
			ft.addToBackStack("benefits");
		}
		ft.replace(R.id.fragment_gold_content, benefitListFragment).commit();

		// remember the overview as the previous screen in the data model
		GoldModel.getInstance().getCurrentDataModel().previousScreen.set("gold_overview");
		log("Gold", "Previous screen = gold_overview (from overview)");
	}

	public void showBenefit(GoldBenefit benefit) {
		GoldBenefitFragment fragment = GoldBenefitFragment.newInstance(
				benefit.imageId,
				benefit.iconId,
				benefit.title,
				benefit.description,
				showMore, triggerToOverview, inlineScreenName, showIcon, useSmallInline);
		setContentFragment(fragment);
	}

	/**
	 * Looks the benefit up in GoldProvider. If it is not loaded yet, the key is stored and
	 * showBenefitDelayed is set; otherwise any pending request is cleared and the detail is shown.
	 */
	public void showBenefit(String benefitId) {
		GoldBenefit benefit = GoldProvider.getInstance(getActivity()).getBenefit(benefitId);

		//if we get null here, we will show the benefit from the onEvent method
		if (benefit == null) {
			showBenefitDelayed = true;
			benefitKeyDelayed = benefitId;
		} else {
			showBenefitDelayed = false;
			benefitKeyDelayed = null;

			showBenefit(benefit);
		}
	}

	@Override
	public void onBenefitSelected(GoldBenefit benefit) {
		showBenefits(benefit.key);
	}

	/**
	 * Sticky delivery also hands over the last posted GoldMetaData on registration, so a deferred
	 * benefit is retried even when the data arrived earlier. If the benefit is still missing, the
	 * request stays pending.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(GoldMetaData goldMetaData) {
		if (showBenefitDelayed) {
			showBenefit(benefitKeyDelayed);
		}
	}
}
