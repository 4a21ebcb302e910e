// Stand-in for the pay-me in-app billing library (not served). The store holds no purchases and asks for
// no payment: a purchase is only made when an answer to the buy intent comes back through
// handleActivityResult (nothing here gives one), and only after its signature checks out.
package com.github.jberkel.pay.me.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON data, signed by the store. */
public class Purchase {
    public enum State { PURCHASED, CANCELED, REFUNDED }

    private final String orderId;
    private final String sku;
    private final State state;
    private final String developerPayload;
    private final String token;

    public Purchase(ItemType itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.orderId = json.optString("orderId");
        this.sku = json.optString("productId");
        int purchaseState = json.optInt("purchaseState");
        this.state = purchaseState >= 0 && purchaseState < State.values().length ? State.values()[purchaseState] : State.CANCELED;
        this.developerPayload = json.optString("developerPayload");
        this.token = json.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public State getState() {
        return state;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
