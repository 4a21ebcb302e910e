/*
 * Builds and shows the friend suggestions for a dialog, starting from the list given to the
 * constructor and growing it as search results arrive. loadSuggestions turns the shared friends
 * list into shuffled FriendItem rows, leaving out pending and accepted friendships. It marks at
 * most one user as highlighted and then clears that marker from the configuration. Selecting a
 * friend marks the friendship pending before the request is sent through FriendRequestManager.
 * That manager reports back through the callback methods here, which show errors, record tracking
 * and refresh the row.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.suggestions.dialog.FriendSuggestionsDialogContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FriendSuggestionsDialogPresenter extends FriendSuggestionsDialogContract.Presenter implements FriendsSearchInteractor.FriendsSearchCallback {
    /**
     * Null or empty means nothing has been shown yet; search results are appended to this same
     * list, so each redraw covers every friend received so far.
     */
    private List<Friend> friends;
    private final FriendRequestManager friendRequestManager;
    private final Context context;
    private final FriendsConfiguration friendsConfiguration;

    public FriendSuggestionsDialogPresenter(Context context, FriendsConfiguration friendsConfiguration, List<Friend> list) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(friendsConfiguration, "friendsConfiguration");
        this.context = context;
        this.friendsConfiguration = friendsConfiguration;
        this.friends = list;
        // The presenter registers itself as the callback, so results from this manager come back
        // to onSearchResults, onFriendRequestResult and onSearchError.
        this.friendRequestManager = new FriendRequestManager(this.context, this.friendsConfiguration, (FriendsSearchInteractor.FriendsSearchCallback) this);
        // Suggestions are drawn as soon as the presenter is built, using only the list given to
        // the constructor.
        loadSuggestions();
    }

    /**
     * When the list is null or empty, this shows nothing and leaves the progress indicator as it
     * is.
     */
    private final void loadSuggestions() {
        List<ListItem> list = new ArrayList();
        if (friends != null) {
            List<Friend> friendList = friends;
            if (friendList == null) {
                Intrinsics.throwNpe();
            }
            if (!friendList.isEmpty()) {
                List<Friend> suggestedFriends = friends;
                if (suggestedFriends == null) {
                    Intrinsics.throwNpe();
                }
                for (Friend friend : suggestedFriends) {
                    // Pending and accepted friendships are skipped, so a friend selected through
                    // onFriendSelected drops out on the next redraw.
                    if (!(friend.friendship.status == Friendship.STATUS_PENDING || friend.friendship.status == Friendship.STATUS_ACCEPTED)) {
                        FriendItem friendItem = new FriendItem(friend);
                        // A row is highlighted only when the user id is non-null and equals
                        // userIdToHighlight, so a null highlight id marks nothing.
                        if (!(friend.friendsUser.id == null || !Intrinsics.areEqual(friend.friendsUser.id, friendsConfiguration.userIdToHighlight))) {
                            friendItem.highlighted = true;
                        }
                        list.add(friendItem);
                    }
                }
                // Clearing the id makes the highlight apply to a single redraw; later calls from
                // onSearchResults show no highlight.
                friendsConfiguration.userIdToHighlight = null;
                // Shuffling runs on every redraw, so the order changes each time a new batch of
                // results arrives.
                Collections.shuffle(list);
                view.showSuggestions(list);
                view.hideProgress();
            }
        }
    }

    @Override
    public final void onFriendSelected(Friend friend) {
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        FriendItem friendItem = new FriendItem(friend);
        // Setting the status before the request means the friend already counts as pending,
        // whatever result the request later reports.
        friend.friendship.status = Friendship.STATUS_PENDING;
        friend.friendship.initiator = true;
        this.view.showSuggestion(friendItem);
        // The outcome arrives asynchronously in onFriendRequestResult.
        this.friendRequestManager.requestFriendship(friend);
    }

    @Override
    public final void destroy() {
    }

    @Override
    public void onSearchResults(List<String> input, List<Friend> result) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Friends with friendship status 2 are left out of the suggestions
        List<Friend> filtered = new ArrayList<>();
        for (Friend friend : result) {
            if (friend.friendship.status != Friendship.STATUS_ACCEPTED) {
                filtered.add(friend);
            }
        }
        List<Friend> suggestions = new ArrayList<>(filtered);
        // The filtered results become the list when none exists yet; otherwise they are appended.
        // No duplicate check is made, so a friend returned twice is listed twice.
        if (this.friends == null) {
            this.friends = suggestions;
        } else {
            List<Friend> currentFriends = this.friends;
            if (currentFriends == null) {
                Intrinsics.throwNpe();
            }
            currentFriends.addAll(suggestions);
        }
        // Redraws the whole accumulated list, not only the new batch.
        loadSuggestions();
    }

    @Override
    public void onFriendRequestResult(int resultCode, Friend friend) {
        Intrinsics.checkParameterIsNotNull(friend, "friend");
        // Codes other than 201 show an error and track nothing; the redraw below runs either way.
        if (resultCode != 201) {
            this.view.showError(com.dradatro.android.friends.R.string.no_connection);
        }
        // TrackerHolder is created lazily here on first use and reused after that.
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        TrackerHolder trackingProvider = TrackerHolder.instance;
        Intrinsics.checkExpressionValueIsNotNull(trackingProvider, "TrackingProvider.getInstance()");
        if (resultCode == 201) {
            trackingProvider.tracker.trackEventWithDetails(this.context, "friend_mgmt", "friend_request_sent", this.friendsConfiguration.source, null);
        }
        // The row is refreshed whether or not the request succeeded.
        this.view.showSuggestion(new FriendItem(friend));
    }

    @Override
    public void onSearchError(int errorCode) {
        // Hides progress and shows the no-connection message for any code except 201.
        if (errorCode != 201) {
            this.view.hideProgress();
            this.view.showError(com.dradatro.android.friends.R.string.no_connection);
        }
    }
}
