/*
 * Loads pending friend requests from the friends data source, wraps them as FriendItems via
 * RequestsCallback, and lets the user accept or decline each one. friendItems mirrors what the
 * view was given: deliverResults appends to it, refresh clears it before reloading, and a
 * successful accept or decline removes the answered item. Load subscriptions go into a
 * CompositeSubscription that destroy clears.
 */
package app.core;

import com.dradatro.android.friends.friendrequest.FriendRequestContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.overview.FriendsOverviewContract;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class FriendRequestPresenter extends FriendRequestContract.FriendRequestPresenter {
    final List<FriendItem> friendItems;
    private final FriendsOverviewContract.FriendsDataSource interactor;
    private final CompositeSubscription subscriptions;

    public FriendRequestPresenter(FriendsOverviewContract.FriendsDataSource interactor) {
        super();
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        this.interactor = interactor;
        this.subscriptions = new CompositeSubscription();
        this.friendItems = new ArrayList();
    }

    /**
     * Cancels all Subscriptions
     */
    @Override
    public final void destroy() {
        this.subscriptions.clear();
    }

    /**
     * Loads the pending friend requests and shows them
     */
    @Override
    public final void loadRequests() {
        this.view.showProgress();

        // A fresh list for each load; RequestsCallback fills it, and deliverResults hands this
        // same list to the view and appends it to friendItems.
        final List list = new ArrayList();
        this.subscriptions.add(this.interactor.loadPendingRequests().subscribe(new RequestsCallback(this, list)));
    }

    /**
     * Clears the loaded requests and loads them again
     */
    @Override
    public final void refresh() {
        // Clearing first stops friendItems from holding the same requests twice once
        // deliverResults appends the reloaded list.
        this.friendItems.clear();
        this.loadRequests();
    }

    /**
     * Accepts a request and removes it from the view
     */
    @Override
    public final void acceptRequest(final FriendItem friendItem) {
        Intrinsics.checkParameterIsNotNull(friendItem, "friend");
        FriendsOverviewContract.FriendsDataSource dataSource = this.interactor;
        Friend friend = friendItem.friend;
        Intrinsics.checkExpressionValueIsNotNull(friend, "friend.friend");
        dataSource.acceptFriendship(friend).subscribe(new Action1() {

            @Override
            public final void call(Object result) {
                // On success the item leaves the local list, its status becomes accepted and the
                // view removes it; the view is read without a null check, so this callback expects
                // a view to still be attached.
                FriendRequestPresenter.this.friendItems.remove(friendItem);
                // marks the friendship as accepted
                friendItem.friend.friendship.status = Friendship.STATUS_ACCEPTED;
                FriendRequestPresenter.getView(FriendRequestPresenter.this).removeFriendRequest(friendItem);
            }
        }, new Action1<Throwable>() {

            @Override
            public final void call(Throwable error) {
                // the request stays in the list so it can be answered again
            }
        });
    }

    /**
     * Declines a request and removes it from the view
     */
    @Override
    public final void rejectRequest(final FriendItem friendItem) {
        Intrinsics.checkParameterIsNotNull(friendItem, "friend");
        FriendsOverviewContract.FriendsDataSource dataSource = this.interactor;
        Friend friend = friendItem.friend;
        Intrinsics.checkExpressionValueIsNotNull(friend, "friend.friend");
        dataSource.declineFriendship(friend).subscribe(new Action1() {

            @Override
            public final void call(Object result) {
                // Same steps as acceptRequest, except that the status becomes declined.
                FriendRequestPresenter.this.friendItems.remove(friendItem);
                // marks the friendship as declined
                friendItem.friend.friendship.status = Friendship.STATUS_DECLINED;
                FriendRequestPresenter.getView(FriendRequestPresenter.this).removeFriendRequest(friendItem);
            }
        }, new Action1<Throwable>() {

            @Override
            public final void call(Throwable error) {
                // the request stays in the list so it can be answered again
            }
        });
    }

    public static final FriendRequestContract.View getView(FriendRequestPresenter presenter) {
        return presenter.view;
    }

    /**
     * requestType 0 routes the list to showFriendRequests and any other value to
     * showFriendSuggestions; RequestsCallback always passes 0. The progress indicator is hidden
     * before either.
     */
    public static final void deliverResults(FriendRequestPresenter presenter, int requestType, List list) {
        FriendRequestContract.View view = presenter.view;
        view.hideProgress();
        if (requestType == 0) {
            view.showFriendRequests(list);
        } else {
            view.showFriendSuggestions(list);
        }

        // Appended after the view receives the list, so after a refresh friendItems holds only the
        // latest load.
        presenter.friendItems.addAll(list);
    }
}
