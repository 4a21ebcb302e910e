/*
 * Declares the find-friends pieces. A View receives results, progress, no-results, message and
 * error calls. A data source searches users, supplies the user id and sends friend requests as rx
 * Observables. An abstract presenter, bound to View, is where paging, search and add-friend
 * requests come in.
 */
package com.dradatro.android.friends.findfriends;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.ListItem;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.List;
import rx.Observable;

public interface FindFriendsContract {

    interface View extends BaseFriendsView {
        void showFriend(ListItem listItem);

        void showSearchResults(List<ListItem> searchResultItems, String searchQuery);

        void showProgress();

        void onFriendRequestSent();

        void showNoResults();

        /**
         * Takes a string resource id rather than message text.
         */
        void showErrorMessage(@StringRes int errorMessageId);

        void showMessage(@StringRes int messageId);
    }

    /**
     * Every call that reaches the network returns an rx Observable.
     */
    interface FindFriendsDataSource {
        Observable<UserSearchStructure> searchUsers(String query);

        String getUserId();

        Observable<FriendshipStructure> sendFriendRequest(Friend friend);
    }

    abstract class FindFriendsPresenter extends BasePresenter<View> {

        public FindFriendsPresenter() {
            // Passes View.class to BasePresenter, which ties this presenter to the View type.
            super(View.class);
        }

        public abstract void loadNextPage(String searchString);

        public abstract void loadSearchPage(String searchString);

        public abstract void addFriend(Friend friend);
    }
}
