/*
 * Holds the shared gold state: a subscription stored through a Gson mapper, a new-gold-user flag,
 * and purchase and current-data models that are created lazily. Changes to the user's gold flag go
 * through setIsGoldUser or reset, which write User.get().isGoldUser and post GoldStateChangedEvent
 * on the default EventBus.
 */
package com.dradatro.android.gold.model;

import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import com.dradatro.android.common.util.GsonDataMapper;
import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;

import org.greenrobot.eventbus.EventBus;

public class GoldModel {

    public SettingObservable<SubscriptionData> subscription;
    private SettingObservable<Boolean> isNewGoldUser;
    private GoldPurchaseDataModel purchaseDataModel;
    private GoldCurrentDataModel currentDataModel;

    private static GoldModel instance;

    private static final String KEY_SUBSCRIPTION = "subscription";
    private static final String KEY_IS_NEW_GOLD_USER = "IsNewGoldUser";

    /**
     * Creates the instance on the first call and returns that same one afterwards; the public
     * constructor can still build separate instances bound to the same keys.
     */
    public static GoldModel getInstance() {
        if (instance == null) {
            instance = new GoldModel();
        }
        return instance;
    }

    public GoldModel() {
        // The subscription defaults to null and is mapped to and from SubscriptionData with Gson.
        subscription = new SettingObservable<>(SubscriptionData.class, KEY_SUBSCRIPTION, null, new GsonDataMapper<>(SubscriptionData.class));
        isNewGoldUser = new SettingObservable<>(Boolean.class, KEY_IS_NEW_GOLD_USER, false);
    }

    public void setIsGoldUser(boolean isGoldUser) {
        // only store and notify when the value actually changes
        if (User.get().isGoldUser.get() != isGoldUser) {
            User.get().isGoldUser.set(isGoldUser);
            EventBus.getDefault().post(new GoldStateChangedEvent());
        }
    }

    public void reset() {
        // Unlike setIsGoldUser, this posts GoldStateChangedEvent even when the gold flag was
        // already false; the purchase and current data models are left untouched.
        User.get().isGoldUser.set(false);
        isNewGoldUser.set(false);
        subscription.set(null);
        EventBus.getDefault().post(new GoldStateChangedEvent());
    }

    public boolean isNewGoldUser() {
        return isNewGoldUser.get();
    }

    public void setNewGoldUser(boolean isNewGoldUser) {
        this.isNewGoldUser.set(isNewGoldUser);
    }

    public GoldPurchaseDataModel getPurchaseDataModel() {
        if (purchaseDataModel == null) {
            purchaseDataModel = new GoldPurchaseDataModel();
        }
        return purchaseDataModel;
    }

    public GoldCurrentDataModel getCurrentDataModel() {
        if (currentDataModel == null) {
            currentDataModel = new GoldCurrentDataModel();
        }
        return currentDataModel;
    }

    public void incrementPageCount() {
        GoldCurrentDataModel dataModel = getCurrentDataModel();
        // The read and the write are separate steps: a count of 3 becomes 4, and the log shows
        // (=4).
        int pageCount = dataModel.pageCount.get();
        dataModel.pageCount.set(pageCount + 1);
        Logger.v("Gold", "pageCount + 1  (=" + (pageCount + 1) + ")");
    }
}
