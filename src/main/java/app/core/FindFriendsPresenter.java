/*
 * Runs the find-friends screen: a search fetches users, maps them to Friend objects, saves their
 * friendship states through FriendsCache, collects them as FriendItems in results and hands that
 * list to the view. Sending a friend request marks the friend as pending at once and puts back the
 * earlier status and initiator if the call fails. Every Rx subscription goes into one
 * CompositeSubscription, so destroy cancels searches and requests still running. The latest search
 * is also held on its own so that a new search can drop it.
 */
package app.core;

import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import com.dradatro.android.runtasty.lite.R;

public final class FindFriendsPresenter extends FindFriendsContract.FindFriendsPresenter {
    final FindFriendsContract.FindFriendsDataSource interactor;
    final FriendsCache contentProviderManager;
    private final CompositeSubscription subscriptions;
    /**
     * The latest search, held so the next loadSearchPage can remove it from subscriptions, which
     * also unsubscribes it.
     */
    private Subscription searchSubscription;
    /**
     * Shared state: SearchResultAdder appends to it, SearchResultsHandler passes it to the view,
     * and loadSearchPage clears it before each new search.
     */
    final List<ListItem> results;

    public FindFriendsPresenter(FindFriendsContract.FindFriendsDataSource interactor, FriendsCache friendsContentProviderManager) {
        super();
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(friendsContentProviderManager, "friendsContentProviderManager");
        this.interactor = interactor;
        this.contentProviderManager = friendsContentProviderManager;
        this.results = new ArrayList();
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public final void loadSearchPage(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Dropping the older search first means its late results cannot be appended to the list
        // that is cleared just below.
        if (this.searchSubscription != null) {
            this.subscriptions.remove(this.searchSubscription);
            this.searchSubscription = null;
        }
        this.results.clear();
        this.view.showProgress();
        CompositeSubscription compositeSubscription = this.subscriptions;
        final Observable start = this.interactor.searchUsers(input).map(new Func1<UserSearchStructure, List<Friend>>() {
            @Override
            public final List<Friend> call(UserSearchStructure it) {
                return FriendMapper.map(it, FindFriendsPresenter.this.interactor.getUserId());
            }
        });
        Action1 saveFriendships = new Action1() {
            @Override
            public final void call(Object result) {
                List it = (List) result;
                FindFriendsPresenter.this.contentProviderManager.updateFriendships(it, FindFriendsPresenter.this.interactor.getUserId());
            }
        };
        // Friendships are saved before SearchResultMapper appends each friend to results, and only
        // after that does SearchResultsHandler show the list, so the view gets the list already
        // filled.
        Observable mapped = start.doOnNext(saveFriendships).map(new SearchResultMapper(this));
        Action1 onResults = new SearchResultsHandler(this, input);
        // The Boolean handed to this function chooses the message in showSearchError: true gives
        // no_connection, false gives unknown_error.
        Action1 onError = new ConnectivityErrorCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isConnectivityError) {
                FindFriendsPresenter.showSearchError(FindFriendsPresenter.this, isConnectivityError);
                return Unit.INSTANCE;
            }
        });
        this.searchSubscription = mapped.subscribe(onResults, onError);
        compositeSubscription.add(this.searchSubscription);
    }

    @Override
    public final void addFriend(final Friend friend) {
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        FriendItem item = new FriendItem(friend);
        // The old status and initiator flag are captured before the change below, so onError can
        // put back exactly what the friend had before the request.
        final int previousStatus = friend.friendship.status;
        final boolean previousInitiator = friend.friendship.initiator;
        // marks the friendship as requested by the current user
        friend.friendship.status = Friendship.STATUS_PENDING;
        friend.friendship.initiator = true;
        view.showFriend((ListItem) item);
        CompositeSubscription compositeSubscription = subscriptions;
        Observable request = interactor.sendFriendRequest(friend);
        Action1 onSuccess = new Action1() {
            @Override
            public final void call(Object result) {
                // On success the same pending state is written again; the view is null-checked
                // because the response can arrive after the presenter has no view.
                Friendship friendship = friend.friendship;
                friendship.status = Friendship.STATUS_PENDING;
                friendship.initiator = true;
                FindFriendsContract.View view = FindFriendsPresenter.getView(FindFriendsPresenter.this);
                if (view != null) {
                    view.onFriendRequestSent();
                }
            }
        };
        Action1 onError = new ConnectivityErrorCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isConnectivityError) {
                // Rolls back the optimistic change and redraws the friend from a new FriendItem
                // before reporting the error through showRequestError.
                friend.friendship.status = previousStatus;
                friend.friendship.initiator = previousInitiator;
                FindFriendsContract.View view = FindFriendsPresenter.getView(FindFriendsPresenter.this);
                if (view != null) {
                    view.showFriend((ListItem) new FriendItem(friend));
                }
                FindFriendsPresenter.showRequestError(FindFriendsPresenter.this, isConnectivityError);
                return Unit.INSTANCE;
            }
        });
        compositeSubscription.add(request.subscribe(onSuccess, onError));
    }

    @Override
    public final void loadNextPage(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
    }

    @Override
    public final void destroy() {
        // clear unsubscribes every search and request still running, and the composite can still
        // accept new subscriptions afterwards.
        subscriptions.clear();
    }

    public static final FindFriendsContract.View getView(FindFriendsPresenter presenter) {
        return presenter.view;
    }

    public static final void showSearchResults(FindFriendsPresenter presenter, List results, int pageNumber, String input) {
        // An empty list on page 1 shows the no-results state; SearchResultsHandler always passes
        // page 1, so every empty search ends here.
        if (results.isEmpty() & pageNumber == 1) {
            presenter.view.showNoResults();
        } else {
            presenter.view.showSearchResults(results, input);
        }

    }

    public static final void showSearchError(FindFriendsPresenter presenter, boolean isConnectivityError) {
        presenter.view.showErrorMessage(isConnectivityError ? R.string.no_connection : R.string.unknown_error);
    }

    public static final void showRequestError(FindFriendsPresenter presenter, boolean isConnectivityError) {
        presenter.view.showMessage(isConnectivityError ? R.string.no_connection : R.string.unknown_error);
    }
}
