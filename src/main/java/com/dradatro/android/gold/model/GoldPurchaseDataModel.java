/*
 * Records one purchase as a set of keyed SettingObservables: the sku, transaction id and purchase
 * screen given by the caller, plus the page count, previous screen, trigger screen and trigger
 * copied from the current data model at that moment. Strings default to null, the page count to 0
 * and purchaseMade to false; saveSnapshot does not change purchaseMade.
 */
package com.dradatro.android.gold.model;

import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.logging.Logger;

public class GoldPurchaseDataModel {

    private static final String KEY_SKU = "PurchasedGoldSku";
    private static final String KEY_TRANSACTION_ID = "PurchasedGoldTransactionId";
    private static final String KEY_PAGE_COUNT = "PurchasedGoldPageCount";
    private static final String KEY_PURCHASE_SCREEN = "PurchasedGoldPurchaseScreen";
    private static final String KEY_PREVIOUS_SCREEN = "PurchasedGoldPreviousScreen";
    private static final String KEY_TRIGGER_SCREEN = "PurchasedGoldTriggerScreen";
    private static final String KEY_TRIGGER = "PurchasedGoldTrigger";
    private static final String KEY_PURCHASE_MADE = "PurchasedGoldPurchaseMade";

    public SettingObservable<String> sku;
    public SettingObservable<String> transactionId;
    public SettingObservable<Integer> pageCount;
    public SettingObservable<String> purchaseScreen;
    public SettingObservable<String> previousScreen;
    public SettingObservable<String> triggerScreen;
    public SettingObservable<String> trigger;
    public SettingObservable<Boolean> purchaseMade;

    public GoldPurchaseDataModel() {
        sku = new SettingObservable<>(String.class, KEY_SKU, null);
        transactionId = new SettingObservable<>(String.class, KEY_TRANSACTION_ID, null);
        pageCount = new SettingObservable<>(Integer.class, KEY_PAGE_COUNT, 0);
        purchaseScreen = new SettingObservable<>(String.class, KEY_PURCHASE_SCREEN, null);
        previousScreen = new SettingObservable<>(String.class, KEY_PREVIOUS_SCREEN, null);
        triggerScreen = new SettingObservable<>(String.class, KEY_TRIGGER_SCREEN, null);
        trigger = new SettingObservable<>(String.class, KEY_TRIGGER, null);
        purchaseMade = new SettingObservable<>(Boolean.class, KEY_PURCHASE_MADE, false);
    }

    /**
     * The parameters share names with the fields, so the this. prefix is what reaches the
     * observables. The copied values are taken at call time, so later changes to the current data
     * model do not alter the snapshot.
     */
    public void saveSnapshot(String sku, String transactionId, String purchaseScreen) {
        this.sku.set(sku);
        this.transactionId.set(transactionId);
        this.purchaseScreen.set(purchaseScreen);
        // Goes through the GoldModel singleton, which creates its current data model if none
        // exists yet; in that case the defaults 0 and "unknown" are what get copied.
        GoldCurrentDataModel currentModel = GoldModel.getInstance().getCurrentDataModel();
        pageCount.set(currentModel.pageCount.get());
        previousScreen.set(currentModel.previousScreen.get());
        triggerScreen.set(currentModel.triggerScreen.get());
        trigger.set(currentModel.trigger.get());

        Logger.v("Gold", "Purchase-Snapshot gets saved...");
        // The first three log lines print the argument strings, while the rest print the
        // observable fields themselves, so their text depends on SettingObservable's string form.
        Logger.v("Gold", "sku:\t" + sku);
        Logger.v("Gold", "transactionId:\t" + transactionId);
        Logger.v("Gold", "purchaseScreen:\t" + purchaseScreen);
        Logger.v("Gold", "pageCount:\t" + pageCount);
        Logger.v("Gold", "previousScreen:\t" + previousScreen);
        Logger.v("Gold", "triggerScreen:\t" + triggerScreen);
        Logger.v("Gold", "trigger:\t" + trigger);
    }

}
