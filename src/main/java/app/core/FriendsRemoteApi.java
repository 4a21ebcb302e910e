/*
 * Static entry points for the friends network calls. Each one builds a request with RequestBuilder
 * where needed, calls the user or social network singleton, and returns an Observable that
 * subscribes on the IO scheduler and delivers on the Android main thread, so subscribers can
 * update views directly. The methods keep no state of their own.
 */
package app.core;

import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Searches users and requests, accepts or deletes friendships asynchronously
 */
public final class FriendsRemoteApi {

    public static final FriendsRemoteApi INSTANCE = new FriendsRemoteApi();

    private FriendsRemoteApi() {
    }

    public static Observable<UserSearchStructure> searchUsers(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The query goes out with fixed extra arguments that are the same for every search;
        // callers cannot change them.
        return UserReactiveNetwork.getInstance().searchUserV1(RequestBuilder.userSearchRequest(input, "name", 1, 100)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id is the requesting user's id (FindFriendsInteractor passes the session user id), and the
     * request body is built from the target friend.
     */
    public static Observable<FriendshipStructure> requestFriendship(String id, Friend friend) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        return SocialReactiveNetwork.getInstance().requestFriendshipV1(id, RequestBuilder.getRequestFriendshipRequest(friend)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Accept and delete both address the friendship by the id held in friend.friendship, so that
     * id must be set before either call.
     */
    public static Observable<FriendshipStructure> acceptFriendship(String id, Friend friend) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        return SocialReactiveNetwork
                .getInstance()
                .acceptFriendshipV1(id, friend.friendship.getId(), RequestBuilder.getAcceptFriendshipRequest(friend))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike accept, deletion sends no request body, only the user id and the friendship id.
     */
    public static Observable<FriendshipStructure> deleteFriendship(String id, Friend friend) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        return SocialReactiveNetwork
                .getInstance()
                .deleteFriendshipV1(id, friend.friendship.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
