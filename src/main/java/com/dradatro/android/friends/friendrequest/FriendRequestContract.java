/*
 * Declares the friend-request pieces. The View shows request and suggestion lists, shows and hides
 * progress, and removes a handled request. Unlike FindFriendsContract.View, it extends MvpView
 * directly rather than BaseFriendsView. An abstract presenter bound to this View accepts load,
 * accept, reject and refresh calls.
 */
package com.dradatro.android.friends.friendrequest;

import java.util.List;

import app.core.BasePresenter;
import app.core.FriendItem;
import app.core.ListItem;
import app.core.MvpView;

public interface FriendRequestContract {

    interface View extends MvpView {
        void showFriendRequests(List<? extends ListItem> friendRequests);

        void showFriendSuggestions(List<? extends ListItem> friendSuggestions);

        void hideProgress();

        /**
         * Receives the item the presenter accepted or rejected.
         */
        void removeFriendRequest(FriendItem acceptedOrRejectedRequest);

        void showProgress();
    }

    abstract class FriendRequestPresenter extends BasePresenter<View> {

        public FriendRequestPresenter() {
            // Passes View.class to BasePresenter, which binds the presenter to this contract's
            // View.
            super(View.class);
        }

        public abstract void loadRequests();

        public abstract void acceptRequest(FriendItem friendItem);

        public abstract void rejectRequest(FriendItem friendItem);

        public abstract void refresh();
    }
}
