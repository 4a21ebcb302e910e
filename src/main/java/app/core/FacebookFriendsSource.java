/*
 * Contract for a source of Facebook friends: permission, availability and connection checks, a
 * refresh trigger, and a callback reporting a loaded Friend list or a failure.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

public interface FacebookFriendsSource {

    public static interface FacebookFriendsSourceCallback {
        void onFacebookFriendsLoaded(List<Friend> list);
        void onFacebookFriendsFailed();
    }

    boolean hasFacebookPermission();
    boolean isFacebookAvailable();
    boolean isFacebookConnected();
    void refreshFacebookFriends();
}
