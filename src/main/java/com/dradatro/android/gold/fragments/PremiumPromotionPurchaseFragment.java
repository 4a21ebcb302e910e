/*
 * Shows the premium promotion purchase screen: it binds the monthly and yearly price views, fills
 * them through PremiumPromotionUtils, and starts a purchase for the plan the user taps. Prices are
 * redrawn when the view is created, on local "billing-prices" broadcasts and on every connectivity
 * broadcast, while "billing-update" broadcasts go straight to PremiumPromotionUtils. Between
 * onStart and onStop the fragment is registered on the default EventBus and marked active. A
 * GoldPurchasedEvent opens a single verification progress dialog, and a
 * GoldPurchaseVerificationDoneEvent closes it and reports a failure. The receivers are registered
 * in onViewCreated and unregistered in onDestroyView.
 */
package com.dradatro.android.gold.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.gold.util.PremiumPromotionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumPromotionPurchaseFragment extends PremiumPromotionHeaderFragment {

    private static final boolean USE_DEMO_PURCHASE = false;

    protected TextView monthlyPerWeek;
    protected TextView monthly;
    protected TextView yearlyPerWeek;
    protected TextView yearly;
    protected TextView savingsTag;
    protected TextView savingsBadge;
    protected TextView contentText;
    protected View monthlyContainer;
    protected View monthlyClickArea;
    protected View yearlyContainer;
    protected View yearlyClickArea;
    protected View badge;

    /**
     * Stops a second progress dialog from opening while one from an earlier GoldPurchasedEvent is
     * still showing; hideVerificationDialog clears it.
     */
    private boolean verificationDialogShown = false;
    /**
     * True only between onStart and onStop, matching the EventBus registration; the dialog
     * handlers check it so no dialog is opened or dismissed while the fragment is stopped.
     */
    private boolean active = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are looked up in the view returned by the superclass; if either click area is
        // missing from it, setOnClickListener below throws a NullPointerException.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        monthlyContainer = root.findViewById(R.id.fragment_premium_promotion_purchase_monthly_container);
        monthlyClickArea = root.findViewById(R.id.fragment_premium_promotion_purchase_monthly);
        monthlyPerWeek = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_monthly_price_per_week);
        monthly = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_monthly_price);
        yearlyPerWeek = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_yearly_price_per_week);
        yearly = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_yearly_price);
        savingsTag = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_yearly_savings_tag);
        yearlyContainer = root.findViewById(R.id.fragment_premium_promotion_purchase_yearly_container);
        yearlyClickArea = root.findViewById(R.id.fragment_premium_promotion_purchase_yearly);
        contentText = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_content_text);

        badge = root.findViewById(R.id.fragment_premium_promotion_purchase_badge);
        savingsBadge = (TextView) root.findViewById(R.id.fragment_premium_promotion_purchase_badge_text);

        // The taps are caught on the click areas, not on the containers that were looked up beside
        // them.
        monthlyClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseMonthlyClicked();
            }
        });
        yearlyClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseYearlyClicked();
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updateUi leaves the tag as it is when setPriceTexts returns a negative discount, so this
        // call with -1 sets the tag's initial state.
        PremiumPromotionUtils.setDiscountText(savingsTag, -1);
        // Initial render with connectivityChanged false; later renders come from the receivers
        // registered next.
        updateUi(false);

        // Paired with the unregister calls in onDestroyView. The two local receivers use
        // LocalBroadcastManager, while connectionReceiver is registered on the activity for the
        // system broadcast, so each must be unregistered through the same object it was registered
        // with.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(billingUpdateReceiver, new IntentFilter("billing-update"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(priceUpdateReceiver, new IntentFilter("billing-prices"));
        getActivity().registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Stores the current time in milliseconds each time the view is created, so reopening the
        // screen overwrites the earlier value.
        Settings.getCommonSettings().premiumDiscountScreenSeenOn.set(System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so purchase events posted while
        // it is stopped are not delivered to it.
        EventBus.getDefault().register(this);
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        active = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(billingUpdateReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(priceUpdateReceiver);
        getActivity().unregisterReceiver(connectionReceiver);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_premium_promotion_purchase;
    }

    @Override
    public int getImageResId(boolean male) {
        // The same drawable is returned whatever the value of male.
        return R.drawable.img_upselling_premium_promotion;
    }

    @Override
    protected CharSequence getHeaderText(long endOfDiscount) {
        // No header text is supplied for any endOfDiscount, and the sub text below is null as
        // well.
        return null;
    }

    @Override
    protected CharSequence getHeaderSubText() {
        return null;
    }

    /**
     * Fetches the prices for the given subscription product ids and displays
     * them in the UI
     */
    private void updateUi(boolean connectivityChanged) {
        // Receivers can fire after the fragment is detached or while the activity is finishing;
        // returning here keeps getActivity() from being used when it may be null.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // product type 1 is the monthly, 0 the yearly subscription
        String monthlyProductId = GoldProvider.getInstance(getActivity()).getProductSku(GoldProvider.PRODUCT_TYPE_MONTHLY);
        String yearlyProductId = GoldProvider.getInstance(getActivity()).getProductSku(GoldProvider.PRODUCT_TYPE_YEARLY);

        // setPriceTexts fills the four price views and returns a discount percentage. For example,
        // 25 shows the savings tag with 25, 0 hides both the tag and the badge, and a negative
        // value leaves both as they are.
        int discount = PremiumPromotionUtils.setPriceTexts(this,
                monthlyProductId,
                yearlyProductId,
                monthly,
                yearly,
                monthlyPerWeek,
                yearlyPerWeek,
                connectivityChanged);
        if (discount >= 0) {
            if (discount > 0) {
                setSavingsTag(discount);
            } else {
                if (savingsTag != null) {
                    savingsTag.setVisibility(View.GONE);
                }
                if (badge != null) {
                    badge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Displays the savings tag and sets the percentage.
     *
     * @param percentage the savings percentage
     */
    protected void setSavingsTag(int percentage) {
        PremiumPromotionUtils.setDiscountText(savingsTag, percentage);
    }

    // Listeners for events

    private final BroadcastReceiver billingUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Billing updates are passed on with the activity; nothing in this fragment is redrawn
            // here.
            PremiumPromotionUtils.handleBillingUpdateReceived(getActivity(), intent);
        }
    };

    private final BroadcastReceiver priceUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Newly arrived prices are rendered with connectivityChanged false.
            updateUi(false);
        }
    };

    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast, including losing the network, renders with connectivityChanged
            // set to true.
            updateUi(true);
        }
    };

    /**
     * Runs on the main thread because it may open a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldPurchasedEvent event) {
        showVerificationDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldPurchaseVerificationDoneEvent event) {
        if (active) {
            // Removes the event from EventBus's sticky store so later sticky subscribers do not
            // receive it again; while the fragment is inactive, the event is left in place.
            EventBus.getDefault().removeStickyEvent(event);
            hideVerificationDialog();

            // Only a failed verification shows the error dialog; a successful one just closes the
            // progress dialog.
            if (!event.wasSuccessful()) {
                GoldUtils.showPurchaseErrorDialog(getActivity(), event);
            }
        }
    }

    private ProgressDialog progressDialog;

    private void showVerificationDialog() {
        if (!verificationDialogShown && active) {
            verificationDialogShown = true;
            // The returned dialog is kept so hideVerificationDialog can dismiss this same
            // instance.
            progressDialog = GoldUtils.showPurchaseVerificationProgressDialog(getActivity());
        }
    }

    private void hideVerificationDialog() {
        if (verificationDialogShown) {
            verificationDialogShown = false;
            // The flag is cleared before dismissing, so a repeated done event does nothing
            // further.
            Dialogs.dismissDialog(getActivity(), progressDialog);
        }
    }

    /**
     * This is called when the user tapped on the monthly button.
     * It will start to purchase the monthly subscription
     */
    public void onPurchaseMonthlyClicked() {
        // Retrieve the sku of the monthly subscription
        String sku = GoldProvider.getInstance(getActivity()).getProductSku(GoldProvider.PRODUCT_TYPE_MONTHLY);
        // The final argument is false here and true for the yearly plan; defaultPrice is shared by
        // both plans.
        PremiumPromotionUtils.attemptPurchase(getActivity(), sku, defaultPrice, false);
    }

    /**
     * This is called when the user tapped on the yearly button.
     * It will start to purchase the yearly subscription
     */
    public void onPurchaseYearlyClicked() {
        // Retrieve the sku of the yearly subscription
        String sku = GoldProvider.getInstance(getActivity()).getProductSku(GoldProvider.PRODUCT_TYPE_YEARLY);
        PremiumPromotionUtils.attemptPurchase(getActivity(), sku, defaultPrice, true);
    }

    /**
     * Read once from the project configuration when the fragment object is constructed, not on
     * each purchase.
     */
    private final boolean defaultPrice = ApplicationStatus.getInstance().getProjectConfiguration().useDefaultPremiumYearlyPrice();

    @SuppressWarnings("unused")
    /* only needed for demo purchases */
    private void demoPurchase() {
        EventBus.getDefault().post(new GoldPurchaseVerificationDoneEvent(200));
    }
}
