/*
 * Searches for users by email addresses or by provider user ids through an asynchronous Retrofit
 * call to UserNetwork. Both methods take the same path: build a page-1 search request, enqueue it,
 * and on an HTTP success map the body to Friend objects for the current session user. They then
 * update FriendsCache and hand the list to searchCallback with the ids that were searched for. Any
 * HTTP error or transport failure ends in one onSearchError call instead.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs user searches over the network. Found users are written to FriendsCache before searchCallback
 * receives them.
 */
public final class FriendRequestManager extends FriendsInteractorImpl implements
        FriendsSearchInteractor {

    /**
     * Same callback that is given to the superclass, kept here so the Retrofit callbacks can
     * report results and errors.
     */
    final FriendsSearchInteractor.FriendsSearchCallback searchCallback;

    public FriendRequestManager(Context context, FriendsConfiguration configuration,
                                FriendsSearchInteractor.FriendsSearchCallback searchCallback) {
        super(context, searchCallback, configuration);
        this.searchCallback = searchCallback;
    }

    /**
     * Asks for page 1 with at most resultsSize users matching any of the given emails. It returns
     * at once, and the outcome arrives later through searchCallback.
     */
    @Override
    public void searchFriendsByEmails(final List<String> emails, final int resultsSize) {

        final Call<UserSearchStructure> search = UserNetwork.getInstance().searchUserV1(
                RequestBuilder.emailUserSearchRequest(
                        emails,
                        "any_email",
                        1,
                        resultsSize
                ));

        search.enqueue(new Callback<UserSearchStructure>() {
            @Override
            public void onResponse(final Call<UserSearchStructure> call,
                                   final Response<UserSearchStructure> response) {

                // In Retrofit, non-2xx responses still reach onResponse, so they are sent to the
                // error path here along with their HTTP status.
                if (!response.isSuccessful()) {
                    handleFailure(response);
                    return;
                }

                Log.d("FindFriendsInteractor", "success: " + response);
                UserSearchStructure searchStructure = response.body();
                // The current user's id from SessionPreferences goes to both the mapper and the
                // cache update, together with the users found.
                List<Friend> friends = FriendMapper.map(searchStructure,
                        SessionPreferences.getInstance().userId.get().toString());

                FriendsCache.getInstance(context).updateFriendships(
                        friends,
                        SessionPreferences.getInstance().userId.get().toString());

                // the more-data flag is read but not passed on
                searchStructure.getMeta().isMoreDataAvailable();
                // The callback receives the same emails list the search was made with, so the
                // caller can match results to its request.
                searchCallback.onSearchResults(
                        emails,
                        friends);
            }

            @Override
            public void onFailure(final Call<UserSearchStructure> call,
                                  final Throwable t) {
                handleFailure(null);
            }

            private void handleFailure(final Response<UserSearchStructure> response) {
                Log.d("FindFriendsInteractor", "failure: " + response);
                // A transport failure has no response and reports -500, while an HTTP error
                // reports its own status, such as 404.
                final int errorCode = (response == null) ? -500 : response.code();
                searchCallback.onSearchError(errorCode);
            }
        });
    }

   /**
    * Same flow as the email search, except the size argument is fixed at 100 and only page 1 is
    * requested.
    */
   @Override
    public void searchFriendsByFacebookIds(final List<String> providerUserIds) {
        final Call<UserSearchStructure> search = UserNetwork.getInstance()
                .searchUserV1(
                        RequestBuilder.facebookUserSearchRequest(
                                providerUserIds,
                                "facebook_id",
                                1,
                                100
                        ));

        search.enqueue(new Callback<UserSearchStructure>() {
            @Override
            public void onResponse(final Call<UserSearchStructure> call,
                                   final Response<UserSearchStructure> response) {
                if (!response.isSuccessful()) {
                    handleFailure(response);
                    return;
                }
                Log.d("FindFriendsInteractor", "success: " + response);
                UserSearchStructure searchStructure = response.body();

                String currentUserId = SessionPreferences.getInstance().userId.get().toString();

                List<Friend> friends = FriendMapper.map(searchStructure, currentUserId);

                FriendsCache.getInstance(context).updateFriendships(
                        friends,
                        SessionPreferences.getInstance().userId.get().toString());

                // the more-data flag is read but not passed on
                searchStructure.getMeta().isMoreDataAvailable();
                searchCallback.onSearchResults(
                        providerUserIds,
                        friends);
            }

            @Override
            public void onFailure(final Call<UserSearchStructure> call,
                                  final Throwable t) {
                handleFailure(null);
            }

            private void handleFailure(final Response<UserSearchStructure> response) {
                Log.d("FindFriendsInteractor", "failure: " + response);
                // Errors are reported as in the email search: -500 without a response, otherwise
                // the HTTP status.
                final int errorCode = (response == null) ? -500 : response.code();
                searchCallback.onSearchError(errorCode);
            }
        });
    }
}
