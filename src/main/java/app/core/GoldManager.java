/*
 * Holds Gold state on one shared instance: purchase state, tracking state created on demand, and
 * settings for subscription data and the new-user flag. The static setGoldState posts a
 * GoldStateChangedEvent on the default EventBus only when the session's gold state changes.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import com.dradatro.android.gold.events.GoldStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class GoldManager {
    public static GoldManager instance;

    public PurchasedGoldState purchasedState;

    public GoldTrackingState tracking;

    public PreferenceSetting<SubscriptionData> subscription = new PreferenceSetting(SubscriptionData.class, "subscription", null, new GsonDataMapper(SubscriptionData.class));
    public PreferenceSetting<Boolean> isNewGoldUser;

    public GoldManager() {
        isNewGoldUser = new PreferenceSetting<>(Boolean.class, "IsNewGoldUser", false);
    }

    /**
     * Example: with true stored, a call with true does nothing, while a call with false stores
     * false and posts one event.
     */
    public static void setGoldState(boolean goldState) {
        if (SessionPreferences.getInstance().goldState.get() != goldState) {
            SessionPreferences.getInstance().goldState.setValue(goldState);
            EventBus.getDefault().post(new GoldStateChangedEvent());
        }
    }


    /**
     * Reads the count and writes it back plus one, so a stored 4 becomes 5.
     */
    public void incrementPageCount() {
        if (tracking == null) {
            tracking = new GoldTrackingState();
        }
        int c = tracking.pageCount.get();
        if (tracking == null) {
            tracking = new GoldTrackingState();
        }
        tracking.pageCount.set(c + 1);

        Logger.forTag("Gold")
                .v("pageCount + 1  (=" + (c + 1) + ")");
    }
}
