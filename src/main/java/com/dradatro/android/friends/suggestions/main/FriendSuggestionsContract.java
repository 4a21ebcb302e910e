/*
 * Defines the main suggestions screen: the presenter, built with View.class, must handle the done
 * click, a chosen friend and a permission grant result, and the view it drives can show
 * suggestions, loading and errors, finish, and open the find-friends screen.
 */
package com.dradatro.android.friends.suggestions.main;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

import app.core.BasePresenter;
import app.core.ListItem;

public interface FriendSuggestionsContract {

    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }

        public abstract void onDoneClicked();

        public abstract void onFriendSelected(Friend friend);

        /**
         * Receives the first grant result of the permission request.
         */
        public abstract void onPermissionResult(int grantResult);

    }

    interface View extends BaseFriendsView {

        void showSuggestion(ListItem item);

        void showSuggestions(List<? extends ListItem> item);

        void finish();

        void showLoading();

        void hideLoading();

        /**
         * message is a string resource id, not text.
         */
        void showError(@StringRes int message);

        void openFindFriends();

    }

}
