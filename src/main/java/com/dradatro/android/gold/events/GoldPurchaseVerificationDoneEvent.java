package com.dradatro.android.gold.events;

/**
 * Posted (sticky) by GoldPurchaseService once the webservice answered a purchase verification;
 * the result is the HTTP status, 200 meaning the purchase was accepted.
 */
public class GoldPurchaseVerificationDoneEvent {
    private final int result;

    public GoldPurchaseVerificationDoneEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public boolean wasSuccessful() {
        return result == 200;
    }
}
