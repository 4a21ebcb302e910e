/*
 * Checks stored gold purchases with the server and applies the result to the app. Each intent runs
 * one pass over the gold product SKUs in the billing store. The pass sends the first unverified
 * purchase whose developer payload matches the logged-in user's id. The server's status code then
 * decides whether the SKU is marked verified, whether the user becomes gold, and what is tracked,
 * and a sticky event is posted for listeners. A static running flag drops new intents until the
 * network callback, or a pass with nothing to send, clears it. parsePrice turns a micros amount or
 * a formatted label into a currency value.
 */
package com.dradatro.android.gold.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldResponse;

import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.appmonitoring.EventDescription;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.common.util.tracking.TrackingParams;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.gold.model.GoldModel;
import com.dradatro.android.gold.model.GoldPurchaseDataModel;
import com.dradatro.android.gold.util.GoldTracker;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceHelper;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class GoldPurchaseService extends IntentService {

    public static final String EXTRA_VERIFICATION_RESULT = "verificationResult";
    protected static final String TAG = GoldPurchaseService.class.getName();
    /**
     * Set in onHandleIntent and cleared from the network callbacks or at the end of
     * verifyPurchases; volatile so isServiceRunning sees writes made on other threads.
     */
    private static volatile boolean running = false;

    /**
     * When false, trackPurchase also reports the conversion trigger and computes timeSpent.
     */
    public static boolean isGoldViewActive = false;

    /**
     * Whole minutes between the current data model's start time and the tracked purchase, or 0
     * when no start time was set; only updated while the gold view is not active.
     */
    public int timeSpent;

    public GoldPurchaseService() {
        super(TAG);
    }

    /**
     * Returns index of the last decimal point in the input string.
     */
    private static int findLastDecimalPoint(final String str) {
        // Takes the greatest index among the four separator characters, or -1 if none occur; for
        // "1.234,56" the '.' is at 1 and the ',' at 5, so 5 is returned.
        int lastSeparator = str.lastIndexOf('.');
        lastSeparator = Math.max(lastSeparator, str.lastIndexOf(','));
        lastSeparator = Math.max(lastSeparator, str.lastIndexOf('·'));
        lastSeparator = Math.max(lastSeparator, str.lastIndexOf('\u2019'));
        return lastSeparator;
    }

    /**
     * Returns index of the last character that is part of a decimal in the input string.
     */
    private static int findLastDigit(final String str) {
        // Scans from the end so the first digit found is the last one; returns -1 for a string
        // without digits.
        for (int digi = str.length() - 1; digi >= 0; digi--) {
            if (Character.isDigit(str.charAt(digi))) {
                return digi;
            }
        }
        return -1;
    }

    /**
     * get app version to track
     */
    private String getAppVersion() {
        // Stays empty if the package lookup throws, so the request is still sent, just without a
        // version.
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            /* do nothing here */
        }
        // Drops everything from the first '@' on, so a name like "x@y" becomes "x".
        if (version.contains("@")) {
            version = version.substring(0, version.indexOf("@"));
        }
        return version;
    }

    /**
     * base64 encode receipt
     *
     * @param purchaseToken token to encode
     * @return encoded purchase token
     */
    private String getEncodedReceipt(String purchaseToken) {
        // The token's UTF-8 bytes are base64 encoded; on an encoding failure the empty string is
        // sent as the receipt.
        String encodedReceipt = "";
        try {
            byte[] byteReceipt = purchaseToken.getBytes("UTF-8");
            encodedReceipt = StringUtil.base64Encode(byteReceipt);
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "getEncodedReceipt, Failed to encode purchaseToken", e);
        }
        return encodedReceipt;
    }

    /**
     * get duration of gold subscription
     *
     * @return duration of gold subscription
     */
    private long getGoldDuration(String sku) {
        // Matched by substring, year first; 31104000 is 360 × 86400 and 2592000 is 30 × 86400, and
        // any other SKU gets 0.
        if (sku.contains("gold_1year")) {
            return 31104000;
        }
        if (sku.contains("gold_1month")) {
            return 2592000;
        }
        return 0;
    }

    /**
     * handle verfication result (if retry required or not)
     *
     * @param statusCode status code of webservice response
     */
    private void handleVerificationResult(String sku, float localizedPrice, String currencyCode, int statusCode) {
        Logger.v("Gold", "handleVerificationResult, status: " + statusCode);

        // Clears the in-progress marker that verifyPurchase posted before sending the request.
        EventBus.getDefault().removeStickyEvent(GoldPurchasedEvent.class);
        boolean purchaseOk = statusCode == 200;
        // For these codes the SKU is not marked verified, so a later verifyPurchases pass sends it
        // again; any other code, such as 400, marks it verified with purchaseOk false and it is
        // never retried.
        boolean retry = statusCode == 500 || statusCode == 504 || statusCode == -500;
        boolean verificationDone = !retry;
        Logger.v("Gold", "handleVerificationResult purchaseOk: " + purchaseOk + ", retry: " + retry + ", verificationDone: " + verificationDone);

        if (verificationDone) {
            // mark the product as verified
            BillingStore.getInstance(this).setProductIsVerified(sku, purchaseOk, System.currentTimeMillis());
            Settings.getCommonSettings().showGoldUserDialog.set(false);
            if (purchaseOk) {
                // Read from User before GoldModel is switched to gold, so it reflects the state
                // before this purchase.
                boolean isNewGoldUser = !User.get().isGoldUser.get();
                GoldModel.getInstance().setNewGoldUser(isNewGoldUser);
                GoldModel.getInstance().setIsGoldUser(true);
                this.trackPurchase(sku, localizedPrice, currencyCode);
                new UserHelper().updateUser(this, null);
            } else {
                reportPurchaseError(statusCode);
            }
        } else {
            // reportPurchaseError skips -500, so only 500 and 504 among the retry codes are
            // reported.
            reportPurchaseError(statusCode);
        }

        // Posted for every status code, so listeners always learn that verification finished and
        // can inspect the code.
        EventBus.getDefault().postSticky(new GoldPurchaseVerificationDoneEvent(statusCode));
    }

    public static boolean isServiceRunning() {
        return running;
    }

    /**
     * Parses the given price string and returns the corresponding float value.
     *
     * @param microCentsAmount the micro-cents amount of the product
     * @param priceLabel       the formatted price-label of the product
     * @return the numeric value of the price (in currency units, not in cents)
     */
    public static float parsePrice(final long microCentsAmount, final String priceLabel) {
        float centsAmount = 0f;

        try {
            // A positive micros amount wins over the label, e.g. 4990000 gives 4.99.
            if (microCentsAmount > 0) {
                centsAmount = (float) (microCentsAmount / 1e6);
            } else if (priceLabel != null && priceLabel.length() > 0) {
                // The label is tried one whitespace-separated chunk at a time, and the first chunk
                // that yields a positive value is used.
                for (String part : priceLabel.split("\\s+")) {
                    part = part.trim();
                    final int lastDigit = findLastDigit(part);
                    final int lastSeparator = findLastDecimalPoint(part);
                    // A separator followed by exactly two digits is treated as the decimal point.
                    final boolean hasNormalFractionalPart = lastSeparator + 2 == lastDigit;
                    final StringBuilder sb = new StringBuilder();
                    // Keeps only digits up to the last digit, putting '.' at the separator only in
                    // the two-digit case. "1.234,56" becomes "1234.56", while "€1,234" (separator
                    // at 2, last digit at 5) becomes "1234".
                    for (int digit = 0; digit <= lastDigit; digit++) {
                        if (digit == lastSeparator && hasNormalFractionalPart) {
                            sb.append('.');
                        } else if (Character.isDigit(part.charAt(digit))) {
                            sb.append(part.charAt(digit));
                        }
                    }
                    try {
                        // Decode the price in a "US" english locale format.
                        final DecimalFormat decodePrice = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
                        // A chunk with no digits leaves the builder empty, so parse throws and the
                        // next chunk is tried.
                        final Number result = decodePrice.parse(sb.toString());
                        centsAmount = result.floatValue();
                        // A chunk that parses to 0, such as "0,00", does not stop the search; if
                        // no chunk is positive the result stays 0.
                        if (centsAmount > 0) {
                            break;
                        }
                    } catch (Exception e) {
                        // If a chunk cannot be decoded, try the next one.
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "parsePrice Failed to parse price", e);
        }

        return centsAmount;
    }

    private void reportPurchaseError(int statusCode) {
        // -500 is still treated as a retry code, but it is not reported as a purchase error.
        if (statusCode != -500) {
            APMUtils.reportMetricToNewRelic("premium", "Purchase", false);
            APMUtils.reportEvent("purchase_premium_error", new EventDescription("rt_premium_purchase_fail_error_code", statusCode));
        }
    }

    /**
     * Any exception here is logged and swallowed, so handleVerificationResult still updates the
     * user and posts its event.
     */
    private void trackPurchase(final String sku, final float localizedPrice, final String currencyCode) {
        try {
            GoldTracker tracker = GoldTracker.getInstance(this);
            GoldPurchaseDataModel goldPurchaseDataModel = GoldModel.getInstance().getPurchaseDataModel();
            String trigger = goldPurchaseDataModel.trigger.get();
            String transactionId = goldPurchaseDataModel.transactionId.get();
            TrackingParams.premiumTrigger.set(trigger);
            tracker.reportPurchase(this, currencyCode, localizedPrice, sku, transactionId);

            int pageCount = goldPurchaseDataModel.pageCount.get();
            String purchaseScreen = goldPurchaseDataModel.purchaseScreen.get();
            String previousScreen = goldPurchaseDataModel.previousScreen.get();
            // The screen is reported with its page count appended, e.g. "screen.3".
            tracker.reportInAppPurchase(this, purchaseScreen + "." + pageCount, previousScreen);

            if (!GoldPurchaseService.isGoldViewActive) {
                tracker.reportConversionTrigger(this, trigger);
                if (GoldModel.getInstance().getCurrentDataModel().startTime.get() > 0) {
                    this.timeSpent = (int) (System.currentTimeMillis() - GoldModel.getInstance().getCurrentDataModel().startTime.get());
                    // Milliseconds become whole minutes by integer division: 150000 ms gives 150
                    // seconds, then 2 minutes.
                    this.timeSpent = timeSpent / 1000 / 60;
                    // Reset so a later purchase does not measure from this start time.
                    GoldModel.getInstance().getCurrentDataModel().startTime.restoreDefaultValue();
                } else {
                    this.timeSpent = 0;
                }
            }
            // Reached only when none of the tracking calls above threw.
            APMUtils.reportMetricToNewRelic("premium", "Purchase", true);
            Logger.v("Gold", "trackPurchase successful!");

        } catch (Exception e) {
            Logger.v("Gold", "trackPurchase failed!", e);
        }
    }


    /**
     * verifyPurchase
     *
     * @param purchaseToken purchase token
     * @param currencyCode  currency code
     * @param localizedPrice    price
     */
    private void verifyPurchase(final String sku, final String purchaseToken, final String currencyCode, final float localizedPrice, final long purchaseTime, final int purchaseTimezoneOffset, boolean showProgressBar) {
        // Sticky so a listener registering during the request still sees it;
        // handleVerificationResult removes it.
        EventBus.getDefault().postSticky(new GoldPurchasedEvent());
        String encodedReceipt = getEncodedReceipt(purchaseToken);
        String userId = User.get().id.get().toString();
        String appVersion = getAppVersion();
        // Sent alongside the receipt; it is 0 for a SKU that matches neither gold pattern.
        long duration = getGoldDuration(sku);

        WebserviceHelper<PurchaseGoldRequest, PurchaseGoldResponse> goldPurchaseHelper = WebserviceDataWrapper.getGoldPurchaseHelper(
                userId,
                getPackageName(),
                appVersion,
                encodedReceipt,
                sku,
                currencyCode,
                localizedPrice,
                duration,
                purchaseTime,
                purchaseTimezoneOffset
        );

        Logger.v("Gold", "verifyPurchase sending request");

        // Both outcomes go through handleVerificationResult with the status code, then clear
        // running so the next intent can start a pass.
        Webservice.purchaseGold(showProgressBar, goldPurchaseHelper, new NetworkListener() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                Logger.v("Gold", "verifyPurchase success");
                handleVerificationResult(sku, localizedPrice, currencyCode, statusCode);
                running = false;
            }

            @Override
            public void onError(int statusCode, Exception exception, String errorMessage) {
                Logger.v("Gold", "verifyPurchase error");
                handleVerificationResult(sku, localizedPrice, currencyCode, statusCode);
                running = false;
            }

        });
    }

    private void verifyPurchases() {
        if (User.get().isUserLoggedIn()) {
            BillingStore billingStore = BillingStore.getInstance(this);
            // At most one SKU is sent per pass: the return below leaves running set until the
            // callback clears it, and other unverified SKUs wait for a later intent.
            for (String sku : GoldProvider.getInstance(this).getProductSkus()) {
                Logger.v("Gold", "checking sku " + sku);

                String purchaseToken = billingStore.getProductPurchaseToken(sku);
                String currencyCode = billingStore.getProductPriceCurrency(sku);
                // Computed for every SKU, even ones that are then skipped.
                float localizedPrice = parsePrice(billingStore.getProductPriceInMicros(sku), billingStore.getProductPriceLabel(sku));
                String developerPayload = billingStore.getProductDeveloperPayload(sku);
                String userId = User.get().id.get().toString();

                // verify purchase if there is a purchase token which has not been verified
                // and only if the developerPayload matches the user id
                if ((sku != null) && (purchaseToken != null) && (!billingStore.isProductVerified(sku)) && (!TextUtils.isEmpty(currencyCode)) && developerPayload.equals(userId)) {
                    Logger.v("Gold", "verifying sku " + sku);
                    long purchaseTime = billingStore.getProductPurchaseTimestamp(sku);
                    int purchaseTimezoneOffset = billingStore.getProductPurchaseTimezoneOffset(sku);
                    verifyPurchase(sku, purchaseToken, currencyCode, localizedPrice, purchaseTime, purchaseTimezoneOffset, false);
                    return;
                } else {
                    Logger.v("Gold", "not verifying sku " + sku);
                }
            }

            // No SKU qualified, so no callback will clear the flag; it is cleared here.
            running = false;
        } else {
            Logger.v("Gold", "verifyPurchases user is not logged in");
            running = false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService hands intents over one at a time, but running can stay set after a pass
        // returns until the network callback clears it; intents arriving in that window do
        // nothing.
        if (!running) {
            Logger.v("Gold", "onHandleIntent");

            running = true;

            verifyPurchases();
        }
    }

}
