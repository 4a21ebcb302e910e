/*
 * When a user operation finishes, reports the outcome to the React Native side as a
 * UserPurchasedPremium event. On success the event carries the subscription start and end dates,
 * product id and expiration date from AppSettings2. On failure the same event is still sent, with
 * zero dates and a null product id.
 */
package app.core;

import android.os.Bundle;

import com.dradatro.android.gold.service.GoldPurchaseService;

public final class GoldPurchaseCallback implements UserOperation.Callback {
    private final GoldPurchaseService purchaseService;

    @Override
    public final void onResult(boolean success) {
        long subscriptionStartDate;
        String productId;
        long subscriptionEndDate;
        long expirationDate;
        if (success) {
            subscriptionStartDate = AppSettings2.getInstance().subscriptionStartDate.get().longValue();
            productId = AppSettings2.getInstance().productId.get();
            subscriptionEndDate = AppSettings2.getInstance().subscriptionEndDate.get().longValue();
            expirationDate = AppSettings2.getInstance().expirationDate.get().longValue();
        } else {
            // Receivers can tell a failed result by the zero dates and null productId.
            expirationDate = 0;
            subscriptionEndDate = 0;
            productId = null;
            subscriptionStartDate = 0;
        }
        Bundle bundle = AppEvent.buildSubscriptionBundle(subscriptionStartDate, productId, subscriptionEndDate, expirationDate);
        ReactNativeManager.getInstance().sendEvent(AppEvent.UserPurchasedPremium.toString(), bundle);
    }

    public GoldPurchaseCallback(GoldPurchaseService goldPurchaseService) {
        this.purchaseService = goldPurchaseService;
    }
}
