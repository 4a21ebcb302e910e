/*
 * Pairs the suggestions dialog's presenter and view: the presenter passes View.class to
 * BasePresenter and leaves friend selection to subclasses, while the view adds single-item and
 * list display, progress hiding and resource-id errors to BaseFriendsView.
 */
package com.dradatro.android.friends.suggestions.dialog;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

import app.core.BasePresenter;
import app.core.ListItem;

public interface FriendSuggestionsDialogContract {

    abstract class Presenter extends BasePresenter<View> {

        public Presenter() {
            super(View.class);
        }

        public abstract void onFriendSelected(Friend friend);

    }

    interface View extends BaseFriendsView {

        void showSuggestion(ListItem item);

        void showSuggestions(List<? extends ListItem> item);

        void hideProgress();

        void showError(@StringRes int message);
    }

}
