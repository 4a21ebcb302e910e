/*
 * Base friends contract whose callback reports a friend request's response code together with the
 * friend.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

public interface FriendsInteractor {

    interface FriendRequestCallback {
        void onFriendRequestResult(int responseCode, Friend friend);
    }
}
