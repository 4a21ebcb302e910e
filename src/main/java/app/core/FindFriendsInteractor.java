/*
 * Gives the find-friends presenter the signed-in user's id and its two network calls. User search
 * and friend requests both delegate to FriendsRemoteApi, which subscribes on the IO scheduler and
 * delivers on the Android main thread.
 */
package app.core;

import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;

public final class FindFriendsInteractor implements FindFriendsContract.FindFriendsDataSource {

    @Override
    public final String getUserId() {
        // The stored id is read as a Number and printed as a decimal long, so 42 becomes "42";
        // sendFriendRequest builds its id the same way.
        return String.valueOf(((Number) SessionPreferences.getInstance().userId.get()).longValue());
    }

    @Override
    public final Observable<UserSearchStructure> searchUsers(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        return FriendsRemoteApi.searchUsers(input);
    }

    @Override
    public final Observable<FriendshipStructure> sendFriendRequest(Friend friend) {
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        return FriendsRemoteApi.requestFriendship(String.valueOf(((Number) SessionPreferences.getInstance().userId.get()).longValue()), friend);
    }
}
