/*
 * Wraps a BillingConnection to buy subscriptions, mirror the store's inventory into PurchasePrefs
 * and announce changes through local broadcasts. When setup reports OK, queryInventory opens the
 * inventoryReady gate and requests inventory. onQueryInventoryFinished then saves prices and
 * tokens per SKU and broadcasts "billing-update" when the purchased state differs from the stored
 * flag. launchPurchaseFlow waits briefly on that gate, starts the buy intent with request code 112
 * and registers this object to receive the purchase result. Every callback does nothing until
 * outside code sets started. A connectivity receiver registered after setup retries the query when
 * the network comes back and setup is not done.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;

public final class BillingHelper implements BillingSetupListener, PurchaseListener, InventoryListener {
    public Context context;
    public BillingConnection billing;
    /**
     * The flag starts true, so the first connected broadcast triggers a query if setup is not
     * done. Later connected broadcasts do nothing until a disconnected one sets the flag again.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        private boolean disconnected = true;

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null service ends handling without touching the disconnected flag.
            ConnectivityManager systemService = (ConnectivityManager) context.getSystemService("connectivity");
            if (systemService == null) {
                return;
            }
            NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (this.disconnected && !BillingHelper.this.billing.setupDone) {
                    BillingHelper.this.queryInventory();
                    this.disconnected = false;
                    return;
                }
                return;
            }
            this.disconnected = true;
        }
    };
    public final String payloadKey;
    public final boolean debug;
    /**
     * Set by code outside this class; while it is false, onSetupFinished, onQueryInventoryFinished
     * and onPurchaseFinished return without effect.
     */
    public volatile boolean started = false;
    public boolean receiverRegistered = false;
    /**
     * Created closed and opened by queryInventory; launchPurchaseFlow waits on it, and nothing
     * shown here closes it again.
     */
    public volatile ConditionVariable inventoryReady;
    /**
     * Final and null, so of the query branches below only the in-app-only one can run, and the SKU
     * loop covers inAppSkus alone.
     */
    private final String[] subSkus = null;
    private final String[] inAppSkus;
    private boolean inventoryQueryEnabled;

    public BillingHelper(String[] inAppSkus2, String payloadKey2) {
        inAppSkus = inAppSkus2;
        payloadKey = payloadKey2;
        debug = false;
        inventoryReady = new ConditionVariable(false);
        inventoryQueryEnabled = true;
    }

    /**
     * Returns true only when the gate opened within 100 ms, nothing threw, and the connection was
     * not disposed by the end. True does not mean a purchase succeeded. Failure paths report a
     * result with a null Purchase, which onPurchaseFinished ignores, and still return true. An
     * empty sku throws IllegalArgumentException, which the outer catch turns into false.
     */
    public final boolean launchPurchaseFlow(Activity activity, String sku, String developerPayload) {
        // Waits up to 100 ms for queryInventory to have opened the gate; if it has not, no
        // purchase is attempted and false is returned.
        if (inventoryReady.block(100L)) {
            try {
                // The type is fixed to SUBS, so the null check and the INAPP branches below do not
                // apply on this path.
                ItemType itemType = ItemType.SUBS;
                BillingConnection connection = billing;
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("Empty sku");
                } else if (itemType == null) {
                    throw new IllegalArgumentException("Empty itemType");
                } else if (connection.disposed) {
                    onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_DISPOSED), (Purchase) null);
                } else {
                    // The setup check and async-operation start must come before the service call.
                    // Every failure exit below calls endAsyncOperation; the successful launch
                    // leaves the operation open.
                    connection.checkSetup("launchPurchaseFlow");
                    connection.startAsyncOperation("launchPurchaseFlow");
                    if ((itemType == ItemType.SUBS && !connection.subscriptionsSupported) || (itemType == ItemType.INAPP && !connection.inAppSupported)) {
                        connection.endAsyncOperation();
                        onPurchaseFinished(new BillingResult(itemType == ItemType.INAPP ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE), (Purchase) null);
                    } else {
                        try {
                            String constructMessage = "Constructing buy intent for " + sku + ", item type: " + itemType;
                            if (connection.debugLogging) {
                                Log.d(connection.logTag, constructMessage);
                            }
                            // Requests a buy intent at billing API version 3 for this package,
                            // sku, type string and developer payload.
                            Bundle buyIntent = connection.service.getBuyIntent(3, connection.mPackageName, sku, itemType.toString(), developerPayload);
                            int responseCode;
                            // The response code is assigned inside the comparison; any value other
                            // than OK logs the code's description and reports a failure result.
                            if ((responseCode = connection.getResponseCode(buyIntent)) != BillingResponse.OK.code) {
                                String description = BillingResponse.getDescription(responseCode);
                                StringBuilder errorBuilder = new StringBuilder("Unable to buy item, Error response: ");
                                errorBuilder.append(description);
                                String error = errorBuilder.toString();
                                String logTag = connection.logTag;
                                StringBuilder logBuilder = new StringBuilder("In-app billing error: ");
                                logBuilder.append(String.valueOf(error));
                                Log.e(logTag, logBuilder.toString(), null);
                                connection.endAsyncOperation();
                                onPurchaseFinished(new BillingResult(responseCode, "Unable to buy item"), (Purchase) null);
                            } else {
                                // A missing BUY_INTENT is turned into SendIntentException so it
                                // goes through the same cleanup as a failed launch.
                                PendingIntent parcelable = (PendingIntent) buyIntent.getParcelable("BUY_INTENT");
                                if (parcelable == null) {
                                    throw new IntentSender.SendIntentException("No pending intent");
                                }
                                String launchMessage = "Launching buy intent for " + sku + ". Request code: " + 112;
                                if (connection.debugLogging) {
                                    Log.d(connection.logTag, launchMessage);
                                }
                                // The pending purchase and startIntentSenderForResult both use
                                // request code 112, so the two values must stay equal.
                                connection.pendingPurchase = new PendingPurchase(112, itemType, this);
                                activity.startIntentSenderForResult(parcelable.getIntentSender(), 112, new Intent(), 0, 0, 0);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            String message = "SendIntentException while launching purchase flow for sku " + String.valueOf(sku);
                            Log.e(connection.logTag, "In-app billing error: ".concat(String.valueOf(message)), e);
                            connection.endAsyncOperation();
                            onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_SEND_INTENT_FAILED), (Purchase) null);
                        } catch (RemoteException e) {
                            String message = "RemoteException while launching purchase flow for sku " + String.valueOf(sku);
                            Log.e(connection.logTag, "In-app billing error: ".concat(String.valueOf(message)), e);
                            connection.endAsyncOperation();
                            onPurchaseFinished(new BillingResult(BillingResponse.IABHELPER_REMOTE_EXCEPTION), (Purchase) null);
                        }
                    }
                }
                // Checked after the flow, so a connection disposed during it makes the method
                // return false.
                if (!billing.disposed) {
                    return true;
                }
            } catch (Exception e) {
                if (debug) {
                    Logger.forTag("BillingHelper").e(e, "purchase");
                }
            }
        }
        return false;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        // On OK it queries inventory, which also opens the purchase gate; otherwise it disposes
        // the connection and the gate stays closed until something queries. The connectivity
        // receiver is registered in both cases, and receiverRegistered records that.
        if (started) {
            if (result.responseCode == BillingResponse.OK) {
                queryInventory();
            } else if (billing != null) {
                billing.dispose();
            }
            context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            receiverRegistered = true;
        }
    }

    public final void queryInventory() {
        // The gate opens before the query and regardless of it, so purchases are allowed even if
        // the query throws or is disabled.
        inventoryReady.open();
        if (inventoryQueryEnabled) {
            try {
                // If both arrays are null, no query is made and onQueryInventoryFinished is not
                // reached from here.
                if (subSkus != null && inAppSkus != null) {
                    billing.queryInventoryAsync(Arrays.asList(subSkus), Arrays.asList(inAppSkus), this);
                } else if (subSkus != null) {
                    billing.queryInventoryAsync(Arrays.asList(subSkus), null, this);
                } else if (inAppSkus != null) {
                    billing.queryInventoryAsync(null, Arrays.asList(inAppSkus), this);
                }
            } catch (Exception e) {
                if (debug) {
                    Log.e("BillingHelper", "BillingHelper::queryInventoryAsync failed", e);
                }
            }
        }
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (started) {
            Purchase value;
            // Only a non-null OK result with an inventory is processed; anything else leaves the
            // stored preferences unchanged.
            if (result != null && result.responseCode == BillingResponse.OK && inventory != null) {
                ArrayList arrayList = new ArrayList();
                if (subSkus != null) {
                    arrayList.addAll(Arrays.asList(subSkus));
                }
                if (inAppSkus != null) {
                    arrayList.addAll(Arrays.asList(inAppSkus));
                }
                boolean priceChanged = false;
                if (PurchasePrefs.instance == null) {
                    PurchasePrefs.instance = new PurchasePrefs(context);
                }
                PurchasePrefs instance = PurchasePrefs.instance;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    String sku = (String) it.next();
                    value = (Purchase) inventory.purchaseMap.get(sku);
                    // Purchased means a Purchase exists for the sku in PURCHASED state. The stored
                    // flag read next is the iap.purchased key written by saveVerification, and it
                    // is read before any clearing below.
                    boolean purchased = (value != null && value.state == Purchase.State.PURCHASED);
                    boolean isPurchased = instance.isPurchased(sku);
                    String purchaseToken = value != null ? value.token : null;
                    String developerPayload = value != null ? value.developerPayload : "RunAndRun";
                    String orderId = value != null ? value.orderId : null;
                    SkuDetails skuDetails = (SkuDetails) inventory.skuDetailsMap.get(sku);
                    // priceChanged is set whenever details exist for an unpurchased SKU, even if
                    // the price equals the stored one.
                    if (skuDetails != null) {
                        instance.savePrice(sku, skuDetails.price, skuDetails.currency, skuDetails.priceMicros);
                        if (!purchased) {
                            priceChanged = true;
                        }
                    }
                    // The offset is the device's raw UTC offset in seconds; for example, UTC+2
                    // gives 7200000 ms / 1000 = 7200. With no token, any stored token clears every
                    // purchase and verification key for that SKU.
                    if (purchaseToken != null) {
                        instance.savePurchase(sku, value.purchaseTime, new GregorianCalendar().getTimeZone().getRawOffset() / 1000, purchaseToken, developerPayload, orderId);
                    } else if (instance.getPurchaseToken(sku) != null) {
                        instance.clearPurchase(sku);
                    }
                    // Broadcasts only on a change. For example, stored false with inventory
                    // PURCHASED sends updatePurchase=true, and stored true with no purchase sends
                    // false.
                    if (isPurchased != purchased) {
                        Intent intent = new Intent("billing-update");
                        intent.putExtra("updatePurchase", purchased);
                        intent.putExtra("sku", sku);
                        intent.putExtra("developerPayload", developerPayload);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                // At most one price broadcast per query, sent after the loop however many SKUs set
                // the flag.
                if (priceChanged) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("billing-prices"));
                }
            }
        }
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (started) {
            // Failure results from launchPurchaseFlow carry a null Purchase and are dropped here.
            // The result code itself is not examined.
            if (result != null && purchase != null) {
                String sku = purchase.sku;
                String purchaseToken = purchase.token;
                String developerPayload = purchase.developerPayload != null ? purchase.developerPayload : "RunAndRun";
                String orderId = purchase.orderId;
                boolean purchased = purchase.state == Purchase.State.PURCHASED;
                if (PurchasePrefs.instance == null) {
                    PurchasePrefs.instance = new PurchasePrefs(context);
                }
                // The purchase is saved in any state, with the offset computed as in
                // onQueryInventoryFinished; only PURCHASED triggers the newPurchase broadcast
                // below.
                PurchasePrefs.instance.savePurchase(sku, purchase.purchaseTime, new GregorianCalendar().getTimeZone().getRawOffset() / 1000, purchaseToken, developerPayload, orderId);
                if (purchased) {
                    Intent intent = new Intent("billing-update");
                    intent.putExtra("newPurchase", true);
                    intent.putExtra("sku", sku);
                    intent.putExtra("developerPayload", developerPayload);
                    intent.putExtra("orderId", orderId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
    }
}
