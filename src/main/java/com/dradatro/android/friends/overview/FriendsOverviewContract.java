/*
 * Gathers the overview screen's three contracts: an abstract presenter bound to View, the calls a
 * presenter can make on that View, and the data source that loads friends and sends friendship
 * actions. FriendsOverviewContract$ViewViewProxy implements View by wrapping each call in an
 * action.
 */
package com.dradatro.android.friends.overview;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.List;

import app.core.ConnectItem;
import app.core.FriendItem;
import app.core.ListItem;
import app.core.MvpView;
import app.core.BasePresenter;
import rx.Observable;

public interface FriendsOverviewContract {

    /**
     * Nested in an interface, this class is implicitly public and static, so subclasses need no
     * outer instance.
     */
    abstract class FriendsOverviewPresenter extends BasePresenter<View> {

        public FriendsOverviewPresenter() {
            // Hands View.class, the interface the proxy implements, to BasePresenter.
            super(View.class);
        }

        public abstract void onRefreshRequested();

        public abstract void onTabSelected(int position);

        public abstract void sendFriendRequest(FriendItem item);

        public abstract void acceptFriendRequest(FriendItem item);

        public abstract void onConnectItemClicked(ConnectItem i);

        public abstract List<ListItem> getConnectItems(ConnectItem i);

        public abstract void refresh();

        public abstract void declineFriendRequest(FriendItem item);
    }

    interface View extends MvpView {
        void showProgress();

        void hideProgress();

        void showEmptyState();

        void setRefreshing(boolean refreshing);

        /**
         * Both message calls take string resource ids, not text, and the proxy forwards those ids
         * without any lookup.
         */
        void showErrorMessage(@StringRes int errorMessage);

        void showMessage(@StringRes int id);

        void showFriends(final List<? extends ListItem> friends);

        void showFriend(ListItem item);

        void requestContactsPermission(ConnectItem connectItem);
    }

    /**
     * Each friendship action returns the resulting FriendshipStructure through an Observable.
     */
    interface FriendsDataSource {
        /**
         * Unlike the three friendship actions, both loads emit ready-made Friend lists.
         */
        Observable<List<Friend>> loadFriends();

        Observable<List<Friend>> loadPendingRequests();

        Observable<FriendshipStructure> requestFriendship(Friend friend);

        Observable<FriendshipStructure> acceptFriendship(Friend friend);

        Observable<FriendshipStructure> declineFriendship(Friend friend);
    }
}
