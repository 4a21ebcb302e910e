/*
 * Groups the settings recorded for a Gold purchase: SKU, transaction id, page count, the purchase,
 * previous and trigger screens, the trigger, and whether a purchase was made.
 */
package app.core;

/**
 * Stores state specific to a Gold purchase
 */
public final class PurchasedGoldState {

    public PreferenceSetting<String> sku;
    public PreferenceSetting<String> transactionId;

    public PreferenceSetting<Integer> pageCount;

    public PreferenceSetting<String> purchaseScreen;
    public PreferenceSetting<String> previousScreen;
    public PreferenceSetting<String> triggerScreen;
    public PreferenceSetting<String> trigger;

    public PreferenceSetting<Boolean> purchaseMade;


    public PurchasedGoldState() {
        // String settings here have null defaults, unlike the "unknown" defaults in
        // GoldTrackingState.
        sku = new PreferenceSetting<String>(String.class, "PurchasedGoldSku", null);
        transactionId = new PreferenceSetting<String>(String.class, "PurchasedGoldTransactionId", null);

        // Every key here uses the "PurchasedGold" prefix, so none collides with the "CurrentGold"
        // keys of GoldTrackingState.
        pageCount = new PreferenceSetting<Integer>(Integer.class, "PurchasedGoldPageCount", 0);
        purchaseScreen = new PreferenceSetting<String>(String.class, "PurchasedGoldPurchaseScreen", null);
        previousScreen = new PreferenceSetting<String>(String.class, "PurchasedGoldPreviousScreen", null);
        triggerScreen = new PreferenceSetting<String>(String.class, "PurchasedGoldTriggerScreen", null);
        trigger = new PreferenceSetting<String>(String.class, "PurchasedGoldTrigger", null);

        // Defaults to false until set.
        purchaseMade = new PreferenceSetting<Boolean>(Boolean.class, "PurchasedGoldPurchaseMade", false);
    }
}
