/*
 * Reports gold and premium conversion activity. Three event methods each send a Google Analytics
 * event under their own category. reportPurchase logs a purchase, sends an ecommerce transaction
 * hit and an item hit, then records Apptimize goals chosen by how many days have passed since the
 * first app start. Every Analytics send first requires prepareGoogleAnalyticsTracker from the
 * DradatroCommonTracker base to return true, and the hits go through the analyticsTracker field
 * that base supplies. One shared instance is reachable through getInstance.
 */
package com.dradatro.android.gold.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.tracking.ApptimizeUtil;
import com.dradatro.android.common.util.tracking.DradatroCommonTracker;
import com.dradatro.android.gold.model.GoldModel;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;

import java.util.Map;

public class GoldTracker extends DradatroCommonTracker {

    private static final String PURCHASE_TRIGGER_CATEGORY = "inapp_gold_conversion_trigger";
    private static final String PURCHASE_CATEGORY = "inapp_gold_page_conversion";
    private static final String PURCHASE_ECOMMERCE_CATEGORY = "iap.android";
    private static final String PURCHASE_BUTTON_CLICKED_CATEGORY = "inapp_premium_conversion_click";
    /**
     * Cached by getInstance on first use with that call's context; the public constructor still
     * allows separate instances to be built.
     */
    private static GoldTracker instance;
    private static final String TAG = GoldTracker.class.getSimpleName();

    public static GoldTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GoldTracker(context);
        }
        return instance;
    }

    public GoldTracker(Context context) {
        super(context);
    }

    /**
     * Sends an event under inapp_gold_page_conversion with the caller's action and label and a
     * value of 0, and sends nothing when the tracker cannot be prepared.
     */
    public void reportInAppPurchase(Context context, String action, String label) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, PURCHASE_CATEGORY, action, label, 0L);
        }
    }

    /**
     * Skips gold users entirely, and because the gold check comes first,
     * prepareGoogleAnalyticsTracker is never called for them. The caller's label goes out as the
     * event action, and the new-gold-user flag, as "yes" or "no", goes out as the event label.
     */
    public void reportConversionTrigger(Context context, String label) {

        if (!User.get().isGoldUser.get() && prepareGoogleAnalyticsTracker(context)) {
            String isNewGoldUser = GoldModel.getInstance().isNewGoldUser() ? "yes" : "no";
            reportEvent(context, PURCHASE_TRIGGER_CATEGORY, label, isNewGoldUser, 0L);
        }
    }

    /**
     * Runs the base class's purchase reporting first, then adds this class's log, ecommerce hits
     * and Apptimize goals.
     */
    @Override
    public void reportPurchase(Context context, String currencyCode, double price, String storeSku, String transactionId) {
        super.reportPurchase(context, currencyCode, price, storeSku, transactionId);

        String productName = GoldUtils.getProductNameFromSku(context, storeSku);
        String productId = GoldUtils.getEcommerceSku(context, storeSku);
        String productCategory = PURCHASE_ECOMMERCE_CATEGORY;

        String logMessage = "purchase: currencyCode: " + currencyCode + " price: " + price + " sku: " + productId + " productName: " + productName +
                " category: " + productCategory + " transactionId: " + transactionId;
        logWithToast(context, logMessage);
        Logger.d(TAG, logMessage);

        // With quantity fixed at 1, revenue equals the price: a price of 4.99 gives revenue 4.99.
        long quantity = 1;
        if (context != null && prepareGoogleAnalyticsTracker(context)) {

            // The transaction hit and the item hit carry the same transactionId so Analytics can
            // join them; tax and shipping are sent as 0.
            Map<String, String> transactionTracker = new HitBuilders.TransactionBuilder()
                    .setTransactionId(transactionId)
                    .setAffiliation(PURCHASE_ECOMMERCE_CATEGORY)
                    .setRevenue(quantity * price)
                    .setTax(0)
                    .setShipping(0)
                    .setCurrencyCode(currencyCode)
                    .build();

            Map<String, String> itemTracker = new HitBuilders.ItemBuilder()
                    .setTransactionId(transactionId)
                    .setName(productName)
                    .setSku(productId)
                    .setCategory(PURCHASE_ECOMMERCE_CATEGORY)
                    .setPrice(price)
                    .setQuantity(1)
                    .setCurrencyCode(currencyCode)
                    .build();
            analyticsTracker.send(transactionTracker);
            analyticsTracker.send(itemTracker);
        }

        //self-reported Apptimize goals and child goals
        boolean isApptimizeEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isApptimizeEnabled();
        if (isApptimizeEnabled) {
            // Picks one tier by the day difference: 0 records the standard goals, 1 also records
            // the _ex0 goals, and 2 or more records both the _ex0 and the _ex1 goals. A negative
            // difference matches no branch and records no Apptimize goal. Example: a sku
            // containing _1year and _rtpt4 bought on day 3 records 12m_offer, 12m, 12m_ex0,
            // 12m_ex1, any_ex1, any_ex0 and any.
            int diffIn2FirstAppStart = CommonUtils.getDiffInDays2FirstAppStart();
            if (diffIn2FirstAppStart == 0) {
                doStandardTracking(storeSku);
            }
            else if (diffIn2FirstAppStart == 1) {
                doExcludeDay0Tracking(storeSku);
            }
            else if (diffIn2FirstAppStart >= 2) {
                doExcludeDay1Tracking(storeSku);
            }
        }

    }

    /**
     * The _1month test runs before the _1year test, so a sku containing both counts as monthly,
     * and a sku containing neither still records premium_purchased_any. A null sku throws
     * NullPointerException from contains.
     */
    private void doStandardTracking(String productId) {
        if (productId.contains("_1month")) {
            ApptimizeUtil.getInstance().track("premium_purchased_1m");
        }
        else if (productId.contains("_1year")) {
            if (productId.contains("_rtpt4")) {
                ApptimizeUtil.getInstance().track("premium_purchased_12m_offer");
            }
            else {
                ApptimizeUtil.getInstance().track("premium_purchased_12m_regular");
            }

            ApptimizeUtil.getInstance().track("premium_purchased_12m");
        }

        ApptimizeUtil.getInstance().track("premium_purchased_any");
    }

    /**
     * Records the standard goals plus their _ex0 copies. Only this tier and the next one record
     * _ex0 goals, and they run only when the difference is at least 1, so those goals never count
     * day-0 purchases.
     */
    private void doExcludeDay0Tracking(String productId) {
        if (productId.contains("_1month")) {
            ApptimizeUtil.getInstance().track("premium_purchased_1m");
            ApptimizeUtil.getInstance().track("premium_purchased_1m_ex0");
        }
        else if (productId.contains("_1year")) {
            if (productId.contains("_rtpt4")) {
                ApptimizeUtil.getInstance().track("premium_purchased_12m_offer");
            }
            else {
                ApptimizeUtil.getInstance().track("premium_purchased_12m_regular");
            }

            ApptimizeUtil.getInstance().track("premium_purchased_12m");
            ApptimizeUtil.getInstance().track("premium_purchased_12m_ex0");
        }

        ApptimizeUtil.getInstance().track("premium_purchased_any");
        ApptimizeUtil.getInstance().track("premium_purchased_any_ex0");
    }

    /**
     * Records every goal of the two lower tiers plus _ex1 copies, so the _ex1 goals count only
     * purchases from day 2 onward; apart from those copies, only the order of the any goals
     * differs from the other tiers.
     */
    private void doExcludeDay1Tracking(String productId) {
        if (productId.contains("_1month")) {
            ApptimizeUtil.getInstance().track("premium_purchased_1m");
            ApptimizeUtil.getInstance().track("premium_purchased_1m_ex0");
            ApptimizeUtil.getInstance().track("premium_purchased_1m_ex1");
        }
        else if (productId.contains("_1year")) {
            if (productId.contains("_rtpt4")) {
                ApptimizeUtil.getInstance().track("premium_purchased_12m_offer");
            }
            else {
                ApptimizeUtil.getInstance().track("premium_purchased_12m_regular");
            }

            ApptimizeUtil.getInstance().track("premium_purchased_12m");
            ApptimizeUtil.getInstance().track("premium_purchased_12m_ex0");
            ApptimizeUtil.getInstance().track("premium_purchased_12m_ex1");
        }

        ApptimizeUtil.getInstance().track("premium_purchased_any_ex1");
        ApptimizeUtil.getInstance().track("premium_purchased_any_ex0");
        ApptimizeUtil.getInstance().track("premium_purchased_any");
    }

    /**
     * Same shape as reportInAppPurchase but under the inapp_premium_conversion_click category,
     * with the event value fixed at 0.
     */
    public void reportPurchseButtonClicked(Context context, String action, String label) {
        if (prepareGoogleAnalyticsTracker(context)) {
            reportEvent(context, PURCHASE_BUTTON_CLICKED_CATEGORY, action, label, 0L);
        }

    }
}
