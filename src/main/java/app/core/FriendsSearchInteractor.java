/*
 * Extends the friends contract with searches by hashed e-mails or Facebook ids; its callback also
 * inherits friend request results, so one listener can handle both.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

public interface FriendsSearchInteractor extends FriendsInteractor {

    interface FriendsSearchCallback extends FriendsInteractor.FriendRequestCallback {

        void onSearchError(int responseCode);

        void onSearchResults(List<String> hashedEmails, List<Friend> friends);
    }

    void searchFriendsByEmails(List<String> hashedEmails, int resultsSize);

    public void searchFriendsByFacebookIds(List<String> facebookIds);
}
