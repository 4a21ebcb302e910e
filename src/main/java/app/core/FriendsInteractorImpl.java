/*
 * Sends friend requests to the social network service asynchronously and reports each outcome to
 * the callback given at construction. The Friend passed in is updated in place, set to pending on
 * success and to none on failure, and that same object is handed to the listener. A successful
 * request also starts a friends sync.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsInteractorImpl implements FriendsInteractor {
    final Context context;
    final FriendRequestCallback listener;
    private final FriendsConfiguration friendsConfiguration;

    public FriendsInteractorImpl(Context context, FriendsInteractor.FriendRequestCallback friendRequestCallback, FriendsConfiguration friendsConfiguration) {
        this.context = context;
        this.listener = friendRequestCallback;
        this.friendsConfiguration = friendsConfiguration;
    }

    /**
     * Initiate sending a friendship request.
     * Notifies the listener with the server response code.
     * Starts a friends sync after a successful request.
     *
     * @param friend to add
     * @see #listener
     */
    public final void requestFriendship(final Friend friend) {
        // The request is built for the current session's user id; enqueue returns immediately, and
        // the result arrives in one of the callback methods below.
        SocialNetwork.getInstance().requestFriendshipV1(
            SessionPreferences.getInstance().userId.get().toString(),
            RequestBuilder.getRequestFriendshipRequest(friend)
        ).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public final void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                // Only 2xx responses count as success; any other status goes to the shared failure
                // path with its real code.
                if (response.isSuccessful()) {
                    final String msg = "Request: " + response.code();
                    Logger.forTag("BaseFriendsInteractorImpl").d(msg);
                    friend.friendship.status = Friendship.STATUS_PENDING;
                    friend.friendship.initiator = true;
                    listener.onFriendRequestResult(response.code(), friend);
                    FriendsSyncLauncher.startFriendsSync(context);
                    return;
                }
                reportRequestFailure(response);
            }

            @Override
            public final void onFailure(Call<FriendshipStructure> call, Throwable t) {
                // A network failure carries no response, so the listener receives -500 and the log
                // line reads "Request failed: null".
                reportRequestFailure(null);
            }

            // Resets the friendship status to none for both HTTP errors and network failures; for
            // example, a 409 response reports 409 and a timeout reports -500.
            private void reportRequestFailure(Response<FriendshipStructure> response) {
                final String msg = "Request failed: " + String.valueOf(response);
                Logger.forTag("BaseFriendsInteractorImpl").d(msg);
                friend.friendship.status = Friendship.STATUS_NONE;
                listener.onFriendRequestResult(response == null ? -500 : response.code(), friend);
            }
        });
    }
}
