/*
 * Gives gold screens a shared layout with monthly and yearly purchase buttons and runs the
 * purchase flow around them. A button or deep-link argument picks the sku from GoldProvider,
 * reports the click and hands the purchase to GoldUtils; billing broadcasts received while the
 * view exists go to PremiumPromotionUtils. While started, the fragment listens on the default
 * EventBus: a purchase event opens a verification progress dialog, and the verification result
 * closes it and shows success or error. Gold state and sku changes show or hide the purchase bar.
 */
package com.dradatro.android.gold.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.billing.BillingHelper;
import com.dradatro.android.common.R;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.gold.events.GoldSkusChangedEvent;
import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.gold.util.GoldTracker;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.gold.util.PremiumPromotionUtils;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the gold screens: a content area that subclasses fill, and the monthly and yearly
 * purchase buttons. A purchase goes through the hosting BillingProvider; the billing update starts
 * the verification, whose result shows the success or an error dialog.
 */
public abstract class GoldBaseFragment extends Fragment {
	/**
	 * Argument keys shared with subclasses; the trigger keys are read in onCreate, the purchase
	 * keys in onViewCreated.
	 */
	protected static final String ARG_SHOW_PURCHASE_DIALOG = "showPurchaseDialog";
	protected static final String ARG_IS_YEAR_PURCHASE = "isYearPurchase";
	protected static final String ARG_FROM_TRIGGER = "fromTrigger";
	protected static final String ARG_TRIGGER_TO_OVERVIEW = "triggerToOverview";
	protected static final String ARG_INLINE_SCREEN_NAME = "inlineScreenName";

	protected String fromTrigger;
	protected String triggerToOverview;
	protected String inlineScreenName;
	/**
	 * Set while a verification is running so the result handler can close it; null otherwise.
	 */
	private ProgressDialog verificationDialog;
	private View purchaseBar;

	public static Bundle createDeepLinkBundle(boolean showPurchaseDialog, boolean isYearPurchase) {
		Bundle args = new Bundle();
		args.putBoolean(ARG_SHOW_PURCHASE_DIALOG, showPurchaseDialog);
		args.putBoolean(ARG_IS_YEAR_PURCHASE, isYearPurchase);
		return args;
	}

	public static Bundle createOverviewArgs() {
		return new Bundle();
	}

	public static Bundle createBenefitArgsForInline(String fromTrigger, String triggerToOverview, String inlineScreenName) {
		Bundle args = new Bundle();
		args.putString(ARG_FROM_TRIGGER, fromTrigger);
		args.putString(ARG_TRIGGER_TO_OVERVIEW, triggerToOverview);
		args.putString(ARG_INLINE_SCREEN_NAME, inlineScreenName);
		return args;
	}

	/** Shows the given fragment in the content area. */
	public abstract void setContentFragment(Fragment fragment);

	/**
	 * Passed to the success dialog after a verified purchase.
	 */
	public abstract boolean shouldShowMoreInPurchaseDialog();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Fragments created without arguments leave all three trigger fields null.
		if (args != null) {
			fromTrigger = args.getString(ARG_FROM_TRIGGER);
			triggerToOverview = args.getString(ARG_TRIGGER_TO_OVERVIEW);
			inlineScreenName = args.getString(ARG_INLINE_SCREEN_NAME);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_gold, container, false);
		root.findViewById(R.id.fragment_gold_purchase_monthly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchase(false);
			}
		});
		root.findViewById(R.id.fragment_gold_purchase_yearly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchase(true);
			}
		});
		purchaseBar = root.findViewById(R.id.fragment_gold_purchase_bar);
		// The bar's visibility is set from the current gold state now; later changes arrive
		// through the EventBus handlers.
		updatePurchaseBar();
		return root;
	}

	/** Gold users have nothing left to buy. */
	private void updatePurchaseBar() {
		purchaseBar.setVisibility(User.get().isGoldUser.get() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered with the view and unregistered in onDestroyView, so billing updates are
		// handled only while the view exists.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(billingUpdateReceiver, new IntentFilter(BillingHelper.INTENT_ACTION_UPDATE));
		// a deep link asks for the purchase right away
		if (savedInstanceState == null && getArguments() != null && getArguments().getBoolean(ARG_SHOW_PURCHASE_DIALOG)) {
			// savedInstanceState is null only on first creation, so a recreated fragment does not
			// start the same purchase again.
			purchase(getArguments().getBoolean(ARG_IS_YEAR_PURCHASE));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart also delivers any sticky sku, purchase or verification event
		// posted in the meantime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(billingUpdateReceiver);
		super.onDestroyView();
	}

	protected void purchase(boolean yearly) {
		// yearly true maps to PRODUCT_TYPE_YEARLY and the "12month" label, false to monthly and
		// "1month".
		String sku = GoldProvider.getInstance(getActivity()).getProductSku(yearly ? GoldProvider.PRODUCT_TYPE_YEARLY : GoldProvider.PRODUCT_TYPE_MONTHLY);
		GoldTracker.getInstance(getActivity()).reportPurchseButtonClicked(getActivity(), yearly ? "12month" : "1month", sku);
		GoldUtils.purchase(getActivity(), sku);
	}

	protected void log(String tag, String message) {
		// Verbose-level logging for subclasses through Logger.
		Logger.v(tag, message);
	}

	private final BroadcastReceiver billingUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PremiumPromotionUtils.handleBillingUpdateReceived(getActivity(), intent);
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoldStateChangedEvent event) {
		// This subscription is not sticky, so only changes posted while the fragment is started
		// reach it; onCreateView covers the state before.
		updatePurchaseBar();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(GoldSkusChangedEvent event) {
		updatePurchaseBar();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(GoldPurchasedEvent event) {
		// A sticky event is delivered again on each onStart, so the check keeps this fragment from
		// opening a second dialog.
		if (verificationDialog == null) {
			verificationDialog = GoldUtils.showPurchaseVerificationProgressDialog(getActivity());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(GoldPurchaseVerificationDoneEvent event) {
		// Removing the sticky result means a later registration does not show the success or error
		// dialog a second time.
		EventBus.getDefault().removeStickyEvent(event);
		if (verificationDialog != null) {
			verificationDialog.dismiss();
			verificationDialog = null;
		}
		// Success means the HTTP status was exactly 200; any other status goes to the error dialog
		// with the event.
		if (event.wasSuccessful()) {
			GoldUtils.showPurchaseSuccessDialog(getActivity(), shouldShowMoreInPurchaseDialog());
		} else {
			GoldUtils.showPurchaseErrorDialog(getActivity(), event);
		}
	}
}
