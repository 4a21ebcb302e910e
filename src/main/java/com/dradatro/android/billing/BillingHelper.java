/*
 * Wraps an IabHelper for in-app billing and reports results to the app through local broadcasts,
 * persisting purchase and price data in BillingStore. onCreate builds the helper and starts setup;
 * onIabSetupFinished enables billing and queries inventory, and that query updates stored tokens
 * and prices and broadcasts changes. purchase launches the flow, the host activity must forward
 * onActivityResult, and onIabPurchaseFinished stores the result. isAlive, cleared by onDestroy,
 * makes every callback ignore results that arrive after teardown.
 */
package com.dradatro.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.github.jberkel.pay.me.IabHelper;
import com.github.jberkel.pay.me.IabResult;
import com.github.jberkel.pay.me.listener.OnConsumeFinishedListener;
import com.github.jberkel.pay.me.listener.OnIabPurchaseFinishedListener;
import com.github.jberkel.pay.me.listener.OnIabSetupFinishedListener;
import com.github.jberkel.pay.me.listener.QueryInventoryFinishedListener;
import com.github.jberkel.pay.me.model.Inventory;
import com.github.jberkel.pay.me.model.ItemType;
import com.github.jberkel.pay.me.model.Purchase;
import com.github.jberkel.pay.me.model.SkuDetails;
import com.github.jberkel.pay.me.validator.SignatureValidator;

import java.util.Arrays;

public class BillingHelper implements OnIabSetupFinishedListener, QueryInventoryFinishedListener, OnIabPurchaseFinishedListener {

	private static final String TAG = "BillingHelper";
	/**
	 * Passed to launchPurchaseFlow and checked in onActivityResult, so only results of this
	 * helper's own purchase flow reach the IabHelper.
	 */
	private static final int REQUEST_CODE_PURCHASE = 112;

	private static final String DEVELOPER_PAYLOAD = "RunAndRun";
	public static final String INTENT_ACTION_UPDATE = "billing-update";
	public static final String INTENT_ACTION_CONSUMED = "billing-consumed";
	public static final String INTENT_ACTION_VERIFIED = "billing-verified";
	public static final String INTENT_ACTION_PRICES = "billing-prices";
	public static final String INTENT_EXTRA_NEW_PURCHASE = "newPurchase";
	public static final String INTENT_EXTRA_UPDATE_PURCHASE = "updatePurchase";
	public static final String INTENT_EXTRA_SKU = "sku";
	public static final String INTENT_EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
	public static final String INTENT_EXTRA_ORDER_ID = "orderId";

	private final boolean enableDebug;
	private Context context;
	private final String signingKey;
	private IabHelper iabHelper;
	private final String[] productSkus;
	/**
	 * Set once the setup callback has run; purchase needs both this and isEnabled, which is true
	 * only when that setup succeeded.
	 */
	private boolean isSetupFinished = false;
	private boolean isEnabled = false;
	/**
	 * Read in the asynchronous billing callbacks; volatile makes the write in onDestroy visible to
	 * them.
	 */
	private volatile boolean isAlive = false;
	/**
	 * Payload the current purchase flow was launched with; onIabPurchaseFinished accepts only
	 * results carrying this exact value, and each purchase call overwrites it.
	 */
	private String purchaseDeveloperPayload = DEVELOPER_PAYLOAD;

	public BillingHelper(String[] productSkus, String signingKey, boolean enableDebug) {

		this.productSkus = productSkus;
		this.signingKey = signingKey;
		this.enableDebug = enableDebug;

	}

	public void consumePurchase(final String sku) {

		// Re-queries inventory with details, then consumes the SKU only if it is in PURCHASED
		// state; does nothing while billing is not enabled.
		if (isEnabled && iabHelper != null) {
			iabHelper.queryInventoryAsync(true, Arrays.asList(productSkus), null, new QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {

					if (isAlive && result != null && result.isSuccess() && inv != null) {

						Purchase purchase = inv.getPurchase(sku);
						boolean purchased = purchase != null && purchase.getState() == Purchase.State.PURCHASED;
						final String developerPayload = purchase != null ? purchase.getDeveloperPayload() : null;

						if (purchased) {
							iabHelper.consumeAsync(purchase, new OnConsumeFinishedListener() {
								@Override
								public void onConsumeFinished(Purchase purchase, IabResult result) {
									// Sent from the consume callback without checking its result,
									// carrying the SKU and the payload read before consumption.
									Intent intent = new Intent(INTENT_ACTION_CONSUMED);
									intent.putExtra(INTENT_EXTRA_SKU, sku);
									intent.putExtra(INTENT_EXTRA_DEVELOPER_PAYLOAD, developerPayload);
									LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
								}
							});
						} else {
							Log.e(TAG, "BillingHelper::consumePurchase failed: " + sku);
						}

					}

				}
			});
		}

	}

	/**
	 * True only when setup succeeded and onDestroy has not run yet.
	 */
	public boolean isEnabled() { return isEnabled && isAlive; }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_PURCHASE && isAlive && iabHelper != null && isEnabled) {
			try {
				// Exceptions from the helper are swallowed and logged only in debug mode.
				iabHelper.handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				if (enableDebug) { Log.e(TAG, "BillingHelper::onActivityResult failed", e); }
			}
		}

	}

	public void onCreate(Context context) {

		// The application context is kept so that later broadcasts and BillingStore calls do not
		// hold on to the caller.
		this.context = context.getApplicationContext();
		this.isAlive = true;

		if (enableDebug) {
			// In debug mode every signature passes validation; otherwise the signing key is given
			// to the helper.
			iabHelper = new IabHelper(context, new SignatureValidator() {
				@Override
				public boolean validate(String message, String signature) {
					return true;
				}
			});
		} else {
			iabHelper = new IabHelper(context, signingKey);
		}

		iabHelper.enableDebugLogging(enableDebug);
		// Setup finishes asynchronously in onIabSetupFinished; until then purchase returns false
		// and consumePurchase does nothing.
		iabHelper.startSetup(this);

	}

	public void onDestroy() {
		this.isAlive = false;
		if (iabHelper != null) {
			iabHelper.dispose();
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {

		// Results whose payload differs from the one the last purchase call launched with are
		// dropped without storing or broadcasting.
		if (isAlive && result != null && info != null && info.getDeveloperPayload().equals(purchaseDeveloperPayload)) {

			String productSku = info.getSku();
			String purchaseToken = info.getToken();
			String developerPayload = info.getDeveloperPayload();
			// Token, payload and the current time are stored whatever the state is; only a
			// PURCHASED result is broadcast as a new purchase.
			boolean accepted = info.getState() == Purchase.State.PURCHASED;

			// persist states - make sure the client doesn't miss state updates
			BillingStore.getInstance(context).setProductIsPurchased(productSku, System.currentTimeMillis(), purchaseToken, developerPayload);

			if (accepted) {
				Intent intent = new Intent(INTENT_ACTION_UPDATE);
				intent.putExtra(INTENT_EXTRA_NEW_PURCHASE, accepted);
				intent.putExtra(INTENT_EXTRA_SKU, productSku);
				intent.putExtra(INTENT_EXTRA_DEVELOPER_PAYLOAD, developerPayload);
				intent.putExtra(INTENT_EXTRA_ORDER_ID, info.getOrderId());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}

		}

	}

	@Override
	public void onIabSetupFinished(IabResult result) {

		// enable billing if setup was successful
		if (isAlive) {
			isSetupFinished = true;
			// A null result counts as a failed setup.
			isEnabled = result != null && result.isSuccess();
			if (isEnabled) {
				try {
					// This object is the listener, so onQueryInventoryFinished syncs stored state
					// right after setup.
					iabHelper.queryInventoryAsync(true, Arrays.asList(productSkus), null, this);
				} catch (Exception e) {
					if (enableDebug) { Log.e(TAG, "BillingHelper::queryInventoryAsync failed", e); }
				}
			}
		}

	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {

		// notify about unreported purchases and price updates
		if (isAlive && result != null && result.isSuccess() && inv != null) {
			for (String productSku : productSkus) {

				// broadcast any updates
				Purchase purchase = inv.getPurchase(productSku);
				boolean accepted = purchase != null && purchase.getState() == Purchase.State.PURCHASED;
				// Compares the live state with the stored purchased flag, e.g. stored false with
				// an inventory purchase in PURCHASED state broadcasts updatePurchase=true.
				boolean alreadyAccepted = BillingStore.getInstance(context).isProductPurchased(productSku);
				String purchaseToken = purchase != null ? purchase.getToken() : null;
				String developerPayload = purchase != null ? purchase.getDeveloperPayload() : null;

				// persist states - make sure the client has the latest state info
				if (purchaseToken != null) {
					BillingStore.getInstance(context).setProductIsPurchased(productSku, purchaseToken, developerPayload);
				}

				if (alreadyAccepted != accepted) {
					Intent intent = new Intent(INTENT_ACTION_UPDATE);
					intent.putExtra(INTENT_EXTRA_UPDATE_PURCHASE, accepted);
					intent.putExtra(INTENT_EXTRA_SKU, productSku);
					intent.putExtra(INTENT_EXTRA_DEVELOPER_PAYLOAD, developerPayload);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}

				// Prices are stored only for products not purchased, each stored price sends its
				// own prices broadcast, and a product without SKU details ends the loop, so later
				// SKUs are not processed.
				if (!accepted) {
					SkuDetails details = inv.getSkuDetails(productSku);
					if (details != null) {
						BillingStore.getInstance(context).setProductPriceInfo(productSku, details.getPrice(), details.getPriceCurrencyCode(), details.getPriceAmountMicros());
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(INTENT_ACTION_PRICES));
					} else {
						return;
					}
				}

			}
		}

	}

	/**
	 * The shorter overloads fall back to the fixed payload and to an in-app item rather than a
	 * subscription.
	 */
	public boolean purchase(Activity activity, String productSku) {
		return purchase(activity, productSku, DEVELOPER_PAYLOAD);
	}

	public boolean purchase(Activity activity, String productSku, String developerPayload) {
		return purchase(activity, productSku, developerPayload, false);
	}

	/** A purchase is only accepted back with the developer payload it was launched with. */
	public boolean purchase(Activity activity, String productSku, String developerPayload, boolean isSubscription) {

		// Returns false before setup has succeeded; true only means the flow was launched, and the
		// outcome arrives in onIabPurchaseFinished.
		if (!isSetupFinished || !isEnabled) return false;

		try {
			// Stored before launching so that the callback can match the result against it.
			purchaseDeveloperPayload = developerPayload;
			iabHelper.launchPurchaseFlow(activity, productSku, isSubscription ? ItemType.SUBS : ItemType.INAPP, REQUEST_CODE_PURCHASE, this, developerPayload);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

}
