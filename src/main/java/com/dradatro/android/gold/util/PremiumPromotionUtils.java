/*
 * Static helpers for a premium upgrade screen that turn store prices into labels, run an in-app
 * purchase and react to billing updates. setPriceTexts reads labels and micro-unit prices from
 * BillingStore, fills the views through formatPricePerWeek and returns a saving percent that
 * setDiscountText can show on a rotated tag. attemptPurchase checks for the Play Store, reports
 * the attempt, rejects bad input or an already-owned product with showPurchaseErrorDialog, then
 * asks the activity's BillingHelper to buy, with the user id as payload.
 * handleBillingUpdateReceived later receives the result as an Intent, saves a purchase snapshot
 * for new purchases and starts GoldPurchaseService while the product is unverified.
 */
package com.dradatro.android.gold.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.billing.BillingHelper;
import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.R;
import com.dradatro.android.gold.BillingProvider;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.model.GoldModel;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.util.NetworkUtil;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class PremiumPromotionUtils {


    /**
     * Divides micros by 1,000,000 and formats the result with exactly two fraction digits in the
     * default locale, after the symbol of the ISO currency code; for example 1,164,333 micros in
     * USD gives the 1.16 amount inside the gold_purchase_price_per_week string.
     * Currency.getInstance throws for a null or unknown code.
     */
    public static String formatPricePerWeek(Context context, float priceInMicros, String currencyFormat) {
        NumberFormat priceFormat = NumberFormat.getInstance(Locale.getDefault());
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(2);
        float pricePerWeek = priceInMicros / 1000000;
        String currencySymbol = Currency.getInstance(currencyFormat).getSymbol();

        return context.getString(R.string.gold_purchase_price_per_week, currencySymbol + priceFormat.format(pricePerWeek));
    }


    /**
     * A negative discount keeps the tag's current text but still makes it visible.
     */
    public static void setDiscountText(final TextView savingsTag, int discount) {
        if (discount >= 0) {
            savingsTag.setText("-" + discount + "%");
        }
        savingsTag.setVisibility(View.VISIBLE);
        // Posted so it runs after layout, when getWidth and getHeight hold measured sizes; the tag
        // is shifted right by half its width and rotated 45 degrees counter-clockwise about its
        // bottom centre.
        savingsTag.post(new Runnable() {
            @Override
            public void run() {
                if (savingsTag != null) {
                    savingsTag.setTranslationX(savingsTag.getWidth() / 2);
                    savingsTag.setPivotX(savingsTag.getWidth() / 2);
                    savingsTag.setPivotY(savingsTag.getHeight());
                    savingsTag.setRotation(-45);
                }
            }
        });
    }


    /**
     * Returns false without a purchase when the Play Store is missing, after redirecting;
     * otherwise returns the private overload's result with no dismiss listener.
     */
    public static boolean attemptPurchase(Activity activity, String sku, boolean defaultPrice, boolean yearly) {
        boolean success = false;
        if (GoldUtils.isPlayStoreInstalled(activity)) {
            success = PremiumPromotionUtils.attemptPurchase(activity, sku, defaultPrice, yearly, null);
        } else {
            GoldUtils.redirectToDradatroPremium(activity);
        }
        return success;
    }

    /**
     * Reports the attempt before any check, so failed attempts are tracked too; the label is
     * 12month or 12month_promo for yearly by defaultPrice, and 1month for every monthly attempt.
     */
    private static boolean attemptPurchase(Activity activity, String sku, boolean defaultPrice, boolean yearly, DialogInterface.OnDismissListener errorDialogDismissListener) {
        if (yearly) {
            GoldTracker.getInstance(activity).reportInAppPurchase(activity, defaultPrice ? "12month" : "12month_promo", sku);
        } else {
            GoldTracker.getInstance(activity).reportInAppPurchase(activity, "1month", sku);
        }

        // The activity itself must implement BillingProvider, because the cast further down needs
        // it.
        if (!(activity instanceof BillingProvider)) {
            Logger.e("PremiumPurchase", "Activity given for purchase-attempt is no instance of BillingProvider");
            showPurchaseErrorDialog(activity, R.string.gold_error_purchase_failed_title, R.string.gold_error_purchase_failed_message, errorDialogDismissListener);
            return false;
        } else if (TextUtils.isEmpty(sku)) {
            showPurchaseErrorDialog(activity, R.string.gold_error_no_network_title, R.string.gold_error_no_network_message, errorDialogDismissListener);
            return false;
        }

        // userId must be non-null, since it is unboxed in the payload comparison.
        Long userId = User.get().id.get();
        // A stored purchase token means the product is already owned; its developer payload,
        // written from userId.toString() by the purchase call below, picks the dialog for this
        // user or another user. A payload that is not a number makes parseLong throw.
        if (!TextUtils.isEmpty(BillingStore.getInstance(activity).getProductPurchaseToken(sku))) {
            if (Long.parseLong(BillingStore.getInstance(activity).getProductDeveloperPayload(sku)) == userId) {
                showPurchaseErrorDialog(activity, R.string.gold_error_already_purchased_title, R.string.gold_error_already_purchased_message, errorDialogDismissListener);
            } else {
                showPurchaseErrorDialog(activity, R.string.gold_error_already_purchased_other_user_title, R.string.gold_error_already_purchased_other_user_message, errorDialogDismissListener);
            }
            return false;
        }

        BillingProvider billingProvider = (BillingProvider) activity;
        BillingHelper billingHelper = billingProvider.getBillingHelper();
        // A null BillingHelper returns false without showing any dialog.
        if (billingHelper != null) {
            boolean success = billingHelper.purchase(activity, sku, userId.toString(), true);
            if (!success) {
                showPurchaseErrorDialog(activity, R.string.gold_error_purchase_failed_title, R.string.gold_error_purchase_failed_message, errorDialogDismissListener);
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive button has no click listener, so OK only dismisses; the dismiss listener is
     * attached only when one is given.
     */
    public static void showPurchaseErrorDialog(Context context, int titleResId, int messageResId, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        builder.setPositiveButton(R.string.okay, null);
        builder.setPositiveButton(R.string.okay, null);
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        builder.show();
    }

    /**
     * Does nothing for a null or finishing activity, a missing, empty or non-gold sku, or an
     * already verified product.
     */
    public static void handleBillingUpdateReceived(Activity activity, Intent intent) {
        if (activity != null && !activity.isFinishing() && intent.hasExtra("sku")) {
            String sku = intent.getStringExtra("sku");
            if (!TextUtils.isEmpty(sku) && GoldProvider.getInstance(activity).isGoldSku(sku)) {
                BillingStore billingStore = BillingStore.getInstance(activity);
                if (!billingStore.isProductVerified(sku)) {
                    // Either flag marks a new purchase; without both, the service is still started
                    // but no snapshot is saved.
                    final boolean isNewPurchase = intent.getBooleanExtra("updatePurchase", false) || intent.getBooleanExtra("newPurchase", false);
                    if (isNewPurchase) {
                        String transactionId = intent.getStringExtra("orderId");
                        // The tracker's current screen at broadcast time is stored as the
                        // promotion source.
                        String promotionSource = GoldTracker.getInstance(activity).getCurrentScreen();
                        GoldModel.getInstance().getPurchaseDataModel().saveSnapshot(sku, transactionId, promotionSource);
                    }
                    // The service intent carries no extras.
                    Intent service = new Intent(activity, GoldPurchaseService.class);
                    activity.startService(service);
                }
            }
        }
    }

    /**
     * Returns the yearly plan's saving over twelve monthly payments as a whole percent. Returns -1
     * when offline and connectivityChanged is set, and 0 when prices are missing or zero. The per-week views
     * are used without null checks, so they must be non-null whenever monthly and yearly are.
     */
    public static int setPriceTexts(Fragment fragment, String montlySku, String yearlySku, TextView monthly, TextView yearly, TextView monthlyPerWeek, TextView yearlyPerWeek, boolean connectivityChanged) {
        // Returns 0 without touching views when either main view is null or the fragment is not
        // attached.
        if (monthly != null && yearly != null && fragment.isAdded()) {
            Activity activity = fragment.getActivity();

            boolean isOnline = NetworkUtil.isInternetConnectionAvailable(activity);
            // Offline with connectivityChanged returns -1 before any view changes; offline without
            // it falls through to the fallback texts below.
            if (!isOnline && connectivityChanged) {
                return -1;
            }

            String yearlyPriceFormatted = BillingStore.getInstance(activity).getProductPriceLabel(yearlySku);
            String monthlyPriceFormatted = BillingStore.getInstance(activity).getProductPriceLabel(montlySku);
            float yearlyPrice = BillingStore.getInstance(activity).getProductPriceInMicros(yearlySku);
            float monthlyPrice = BillingStore.getInstance(activity).getProductPriceInMicros(montlySku);
            // The monthly product's currency is used for both per-week prices.
            String currency = BillingStore.getInstance(activity).getProductPriceCurrency(montlySku);

            // weekly prices are based on 30 days per month and 360 days per year
            if (!TextUtils.isEmpty(monthlyPriceFormatted) && isOnline) {
                // 30 / 7 = 4.285714 weeks per month; 4,990,000 micros gives about 1,164,333, shown
                // as 1.16.
                monthlyPerWeek.setText(formatPricePerWeek(activity, monthlyPrice / 4.285714F, currency));
                monthly.setText(activity.getString(R.string.gold_purchase_one_month) + " " + monthlyPriceFormatted);
            } else {
                // The fallback clears the price label and puts the unit word into the per-week
                // view.
                monthly.setText("");
                monthlyPerWeek.setText(activity.getString(R.string.month));
            }

            if (!TextUtils.isEmpty(yearlyPriceFormatted) && isOnline) {
                // 360 / 7 = 51.42857 weeks per year; 29,990,000 micros gives about 583,139, shown
                // as 0.58.
                yearlyPerWeek.setText(formatPricePerWeek(activity, yearlyPrice / 51.42857F, currency));
                yearly.setText(activity.getString(R.string.gold_purchase_twelve_month) + " " + yearlyPriceFormatted);
            } else {
                yearly.setText("");
                yearlyPerWeek.setText(activity.getString(R.string.year));
            }

            // The zero checks keep the division finite.
            if (!TextUtils.isEmpty(yearlyPriceFormatted) && !TextUtils.isEmpty(monthlyPriceFormatted) && isOnline && yearlyPrice != 0 && monthlyPrice != 0) {
                // With yearly 29.99 and monthly 4.99: 29.99 / 59.88 = 0.50083, 1 - 0.50083 =
                // 0.49917, times 100 is 49.917, and the cast truncates to 49. A yearly price above
                // twelve months gives a negative value, which setDiscountText does not write.
                return (int) (100 * (1 - (yearlyPrice / (12 * monthlyPrice))));
            } else {
                return 0;
            }
        }

        return 0;
    }


}
