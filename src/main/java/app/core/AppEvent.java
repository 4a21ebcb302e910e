package app.core;

import android.os.Bundle;

public enum AppEvent {
    ReloadData("reloadData"),
    ReloadDataSilently("reloadDataSilently"),
    FriendsLoaded("friendsLoaded"),
    AvatarUploadStarted("avatarUploadStarted"),
    AvatarUploadFinished("avatarUploadFinished"),
    AndroidNavigationChanged("androidNavigationChanged"),
    AndroidOnResume("androidOnResume"),
    UserDataChanged("userDataChanged"),
    UserPurchasedPremium("userPurchasedPremium"),
    FacebookAccessTokenChanged("facebookAccessTokenChanged"),
    ResetModule("resetModule"),
    NotificationInboxMessagesChanged("notificationInboxMessagesChanged");
    
    private final String name;

    AppEvent(String name) {
        this.name = name;
    }

    /**
     * Returns the camelCase event name, not the constant name; use name() for the constant.
     */
    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Every key is always set except status, which is left out when null. Example: null status
     * gives a bundle with only the three longs.
     */
    public static Bundle buildSubscriptionBundle(long paidContractSince, String status, long validFrom, long validTo) {
        Bundle parameters = new Bundle();
        parameters.putLong("paidContractSince", paidContractSince);
        if (status != null) {
            parameters.putString("status", status);
        }
        parameters.putLong("validFrom", validFrom);
        parameters.putLong("validTo", validTo);
        return parameters;
    }

    /**
     * A null or empty token gives an empty bundle, never a token key with an empty value.
     */
    public static Bundle buildTokenBundle(String token) {
        Bundle parameters = new Bundle();
        if (token != null && token.length() != 0) {
            parameters.putString("token", token);
        }
        return parameters;
    }
}
