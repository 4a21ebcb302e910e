/*
 * Tests the friend-suggestions dialog presenter, first with a real LocalBackend and then with only
 * its result callback. The first test passes three suggestions, expects the accepted friend to be
 * left out and the configured user to be the only highlighted one. It then expects picking Bob to
 * mark him pending and create the request on the backend, and picking an unknown user to show one
 * error and reset the status. DialogView collects the shown list, every single-item update and the
 * error ids, and the test waits on the count of updates. The second test swaps in a recording
 * tracker to check that only a 201 result is tracked as sent.
 */
package app.core;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;
import com.dradatro.android.friends.suggestions.dialog.FriendSuggestionsDialogContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendSuggestionsDialogPresenterTest {

    /** The suggestions dialog as the presenter sees it. */
    static class DialogView implements FriendSuggestionsDialogContract.View {
        final List<ListItem> suggestions = new ArrayList<>();
        /**
         * Receives every showSuggestion call, so its size counts item updates across all
         * selections.
         */
        final List<ListItem> updated = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void showSuggestion(ListItem item) {
            updated.add(item);
        }

        @Override
        public void showSuggestions(List<? extends ListItem> items) {
            suggestions.addAll(items);
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showError(int message) {
            errors.add(message);
        }
    }

    /**
     * The last name is always "Doe", the friendship has no id, requester "0" and initiator false.
     */
    private static Friend friend(String id, String name, int status) {
        return new Friend(new FriendsUser(id, name, "Doe", null, null, null, null),
                new Friendship(null, status, "0", id, false));
    }

    @Test
    public void suggestedUsersAreShownWithoutFriendsAndARequestIsSentToTheChosenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        long ann = SignedInUser.signIn();
        long bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");

        FriendsConfiguration config = new FriendsConfiguration();
        config.source = "suggestions";
        // Bob is the user the dialog is opened for, and the only item expected to be highlighted.
        config.userIdToHighlight = String.valueOf(bob);
        Friend bobSuggested = friend(String.valueOf(bob), "Bob", Friendship.STATUS_NONE);
        Friend gone = friend("999", "Gone", Friendship.STATUS_NONE);
        FriendSuggestionsDialogPresenter presenter = new FriendSuggestionsDialogPresenter(app, config,
                new ArrayList<>(Arrays.asList(bobSuggested, friend("5", "Friend", Friendship.STATUS_ACCEPTED), gone)));
        DialogView view = new DialogView();
        presenter.onViewAttached(view);

        // shown once the dialog attaches: the accepted friend is left out, the user the dialog was
        // opened for is highlighted
        assertEquals(2, view.suggestions.size());
        for (ListItem item : view.suggestions) {
            FriendItem friendItem = (FriendItem) item;
            // highlighted must be true for Bob's item and false for Gone's.
            assertEquals(friendItem.friend == bobSuggested, friendItem.highlighted);
        }

        presenter.onFriendSelected(bobSuggested);
        // The pending status is set before the backend answers, so no await is needed for this
        // check.
        assertEquals(Friendship.STATUS_PENDING, bobSuggested.friendship.status);
        // The test expects two updates per selection, so 2 after Bob and 4 after Gone below.
        await(() -> view.updated.size() == 2);
        assertEquals("pending", new SocialNetwork(SyncUserIntentServiceTest.configuration(bob))
                .getFriendshipsV1(String.valueOf(bob), new HashMap<>(), new HashMap<>(), null)
                .execute().body().getData().get(0).getAttributes().getStatus());
        assertTrue(view.errors.isEmpty());

        // a user the backend does not know: the request fails and the error is shown
        presenter.onFriendSelected(gone);
        await(() -> view.updated.size() == 4);
        assertEquals(1, view.errors.size());
        // After the refused request the status goes back to NONE.
        assertEquals(Friendship.STATUS_NONE, gone.friendship.status);
    }

    @Test
    public void onlyARequestTheServerCreatedIsTrackedAsSent() {
        List<String> tracked = new ArrayList<>();
        // A fresh holder with a dynamic proxy as its tracker records the third argument of every
        // tracker call.
        TrackerHolder.instance = new TrackerHolder();
        TrackerHolder.instance.tracker = (AnalyticsTracker3) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsTracker3.class}, (proxy, method, args) -> {
                    tracked.add((String) args[2]);
                    return null;
                });
        FriendSuggestionsDialogPresenter presenter = new FriendSuggestionsDialogPresenter(
                RuntimeEnvironment.getApplication(), new FriendsConfiguration(), null);
        presenter.onViewAttached(new DialogView());

        // A 404 must add nothing to the tracked list, while the 201 that follows adds exactly one
        // "friend_request_sent".
        presenter.onFriendRequestResult(404, friend("7", "Gus", Friendship.STATUS_NONE));
        presenter.onFriendRequestResult(201, friend("8", "Hal", Friendship.STATUS_PENDING));
        // Cleared before the assert so a failed assert does not leave the recording tracker in
        // place for other tests.
        TrackerHolder.instance = null;
        assertEquals(Arrays.asList("friend_request_sent"), tracked);
    }
}
