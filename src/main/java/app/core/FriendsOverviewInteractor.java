/*
 * Loads the signed-in user's friendships from the social service and sends friendship changes on
 * their behalf. Both loads share one fetch-and-filter path through FriendMapper, so they differ
 * only in the status kept. Load results are fetched on the IO scheduler and delivered on the
 * Android main thread. Request, accept and decline go to FriendsRemoteApi and add no schedulers
 * here.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Friend lists and friendship changes of the signed-in user, from the social service.
 */
public final class FriendsOverviewInteractor implements FriendsOverviewContract.FriendsDataSource {

    /**
     * Read again on every call, so each request uses whoever is signed in at that moment.
     */
    private static String userId() {
        return SessionPreferences.getInstance().userId.get().toString();
    }

    /**
     * The user's friendships with the given status; pending ones only when the other user asked.
     */
    private static Observable<List<Friend>> loadFriendships(final int status) {
        // Captured when the observable is built, then used both for the fetch and as the owner id
        // in mapping.
        final String userId = userId();
        return SocialReactiveNetwork.getInstance()
                .getFriendshipsV1(userId, Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(), "updated_at")
                .map(new Func1<FriendshipStructure, List<Friend>>() {
                    @Override
                    public List<Friend> call(FriendshipStructure structure) {
                        List<Friend> friends = new ArrayList<>();
                        for (Friend friend : FriendMapper.mapFriends(structure, userId)) {
                            // With PENDING, a friendship the user initiated is dropped, so only
                            // incoming requests remain. With ACCEPTED, initiator is ignored and
                            // every accepted friendship is kept.
                            if (friend.friendship.status == status
                                    && !(status == Friendship.STATUS_PENDING && friend.friendship.initiator)) {
                                friends.add(friend);
                            }
                        }
                        return friends;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Friend>> loadFriends() {
        return loadFriendships(Friendship.STATUS_ACCEPTED);
    }

    @Override
    public Observable<List<Friend>> loadPendingRequests() {
        return loadFriendships(Friendship.STATUS_PENDING);
    }

    @Override
    public Observable<FriendshipStructure> requestFriendship(Friend friend) {
        return FriendsRemoteApi.requestFriendship(userId(), friend);
    }

    @Override
    public Observable<FriendshipStructure> acceptFriendship(Friend friend) {
        return FriendsRemoteApi.acceptFriendship(userId(), friend);
    }

    /**
     * A declined request is removed from the user's friendships.
     */
    @Override
    public Observable<FriendshipStructure> declineFriendship(Friend friend) {
        // Declining deletes the friendship; the same delete call serves removal.
        return FriendsRemoteApi.deleteFriendship(userId(), friend);
    }
}
