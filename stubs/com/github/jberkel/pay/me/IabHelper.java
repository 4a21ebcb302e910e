// Stand-in for the pay-me in-app billing library (not served). The store holds no purchases and asks for
// no payment: a purchase is only made when an answer to the buy intent comes back through
// handleActivityResult (nothing here gives one), and only after its signature checks out.
package com.github.jberkel.pay.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.github.jberkel.pay.me.listener.OnConsumeFinishedListener;
import com.github.jberkel.pay.me.listener.OnIabPurchaseFinishedListener;
import com.github.jberkel.pay.me.listener.OnIabSetupFinishedListener;
import com.github.jberkel.pay.me.listener.QueryInventoryFinishedListener;
import com.github.jberkel.pay.me.model.Inventory;
import com.github.jberkel.pay.me.model.ItemType;
import com.github.jberkel.pay.me.model.Purchase;
import com.github.jberkel.pay.me.validator.DefaultSignatureValidator;
import com.github.jberkel.pay.me.validator.SignatureValidator;

import java.util.List;

public class IabHelper {
    /** The buy intent handed to the store; its answer comes back to the activity's onActivityResult. */
    public static final String ACTION_PURCHASE = "com.github.jberkel.pay.me.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_ITEM_TYPE = "itemType";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SignatureValidator validator;
    private boolean setupDone;
    private boolean disposed;
    private int requestCode;
    private ItemType purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this(context, new DefaultSignatureValidator(base64PublicKey));
    }

    public IabHelper(Context context, SignatureValidator validator) {
        this.validator = validator;
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Reports success on the main thread without looking for any billing service, unlike the
     * library, which binds to the store's billing service and reports BILLING_UNAVAILABLE when it
     * is missing.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
            }
        });
    }

    /** The store owns no purchase and lists no prices: the inventory is empty. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    /**
     * Reports a successful consume without asking any store, where the library sends the purchase
     * token to the billing service and passes on its answer.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, ItemType itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        checkSetupDone();
        this.requestCode = requestCode;
        this.purchasingItemType = itemType;
        this.purchaseListener = listener;
        // The buy intent is a plain activity intent with this stub's own action, where the library
        // starts the buy intent that the store's billing service hands back.
        Intent buyIntent = new Intent(ACTION_PURCHASE)
                .putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_ITEM_TYPE, itemType.toString())
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
        try {
            activity.startActivityForResult(buyIntent, requestCode);
        } catch (Exception e) {
            this.purchaseListener = null;
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_UNAVAILABLE, "No store to buy from."), null);
            }
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        String purchaseData = data != null ? data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA) : null;
        String signature = data != null ? data.getStringExtra(RESPONSE_INAPP_SIGNATURE) : null;
        // A cancel, any other result code and missing data all come out as USER_CANCELED here,
        // where the library gives them separate error codes.
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "Purchase not made."), null);
            return true;
        }
        if (!validator.validate(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.VERIFICATION_FAILED, "Signature verification failed."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(purchasingItemType, purchaseData, signature);
            listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), purchase);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.ERROR, "Bad purchase data."), null);
        }
        return true;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        purchaseListener = null;
    }

    private void checkSetupDone() {
        if (!setupDone || disposed) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }

    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    runnable.run();
                }
            }
        });
    }
}
