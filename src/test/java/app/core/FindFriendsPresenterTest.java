/*
 * Tests the find-friends presenter against a LocalBackend holding the signed-in Ann plus Bob and
 * Cid, driving it through a view that only records what it is told. SearchView logs each callback
 * as a string in call order and keeps the latest result list, so each step waits on a logged
 * string with await and then asserts. The first test seeds the friends cache with Ann's pending
 * request to Bob and checks that a search shows it. It then covers a search with no match and a
 * request to Cid, confirmed by reading Cid's friendships from the backend. The second test checks
 * that a refused request leaves the friendship as it was.
 */
package app.core;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;


import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsPresenterTest {

    /** The find-friends screen as the presenter sees it. */
    static class SearchView implements FindFriendsContract.View {
        /**
         * Cleared and refilled on every showSearchResults, so it holds only the most recent
         * search's items.
         */
        final List<ListItem> results = new ArrayList<>();
        final List<String> calls = new ArrayList<>();

        @Override
        public void showFriend(ListItem listItem) {
            calls.add("friend");
        }

        @Override
        public void showSearchResults(List<ListItem> searchResultItems, String searchQuery) {
            results.clear();
            results.addAll(searchResultItems);
            // The query is part of the entry so awaits can tell successive searches apart, e.g.
            // "results bob" versus "results cid".
            calls.add("results " + searchQuery);
        }

        @Override
        public void showProgress() {
            calls.add("progress");
        }

        @Override
        public void onFriendRequestSent() {
            calls.add("request sent");
        }

        @Override
        public void showNoResults() {
            calls.add("no results");
        }

        @Override
        public void showErrorMessage(int errorMessageId) {
            calls.add("error");
        }

        @Override
        public void showMessage(int messageId) {
            calls.add("message");
        }
    }

    private long ann;
    private long bob;
    private long cid;

    @Before
    public void setUp() {
        // Reset comes before signing in and adding users, so every test starts from the same three
        // users.
        LocalBackend.reset();
        ann = SignedInUser.signIn();
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
        cid = LocalBackend.addUser("cid@example.org", "pw", "Cid", "Miller");
    }

    @Test
    public void usersAreFoundWithTheirCachedFriendshipAndAFriendRequestIsSent() throws Exception {
        FriendsCache cache = FriendsCache.getInstance(RuntimeEnvironment.getApplication());
        // Ann asked Bob earlier; the friends cache knows it
        Friend askedBob = new Friend(new FriendsUser(String.valueOf(bob), "Bob", "Baker", null, null, null, null),
                new Friendship("f1", Friendship.STATUS_PENDING, String.valueOf(ann), String.valueOf(bob), true));
        // The first list holds friendships to drop (none here); the second is stored, so the cache
        // now has Ann's pending request to Bob.
        cache.execute(new FriendsSaveOperation(cache, Collections.emptyList(), Collections.singletonList(askedBob)));
        FindFriendsPresenter presenter = new FindFriendsPresenter(new FindFriendsInteractor(), cache);
        SearchView view = new SearchView();
        presenter.onViewAttached(view);

        presenter.loadSearchPage("bob");
        await(() -> view.calls.contains("results bob"));
        // The progress call must be logged before any results.
        assertEquals("progress", view.calls.get(0));
        assertEquals(1, view.results.size());
        Friend found = ((FriendItem) view.results.get(0)).friend;
        assertEquals("Bob Baker", found.friendsUser.getName());
        // Bob was never asked on the backend, so PENDING here can only come from the cached entry
        // saved above.
        assertEquals(Friendship.STATUS_PENDING, found.friendship.status);

        presenter.loadSearchPage("nobody");
        await(() -> view.calls.contains("no results"));

        presenter.loadSearchPage("cid");
        await(() -> view.calls.contains("results cid"));
        Friend cidFound = ((FriendItem) view.results.get(0)).friend;
        // Cid has no cached entry, so the search result keeps the NONE status.
        assertEquals(Friendship.STATUS_NONE, cidFound.friendship.status);
        presenter.addFriend(cidFound);
        // Checked before any await: addFriend marks the friendship pending at once, ahead of the
        // backend's answer.
        assertEquals(Friendship.STATUS_PENDING, cidFound.friendship.status);
        await(() -> view.calls.contains("request sent"));
        // Reads from Cid's side with Cid's own configuration; Cid's only friendship is the new
        // one, so the first entry is Ann's request.
        assertEquals("pending", new SocialNetwork(SyncUserIntentServiceTest.configuration(cid))
                .getFriendshipsV1(String.valueOf(cid), new HashMap<>(), new HashMap<>(), null)
                .execute().body().getData().get(0).getAttributes().getStatus());
    }

    @Test
    public void aFriendRequestThatFailsLeavesTheUserUnrequested() throws Exception {
        // No cache seeding here; the test only needs a presenter and a view.
        FindFriendsPresenter presenter = new FindFriendsPresenter(new FindFriendsInteractor(),
                FriendsCache.getInstance(RuntimeEnvironment.getApplication()));
        SearchView view = new SearchView();
        presenter.onViewAttached(view);
        // a user found earlier who has left meanwhile: the backend refuses the request
        Friend gone = new Friend(new FriendsUser("999", "Gone", "Away", null, null, null, null),
                new Friendship(null, Friendship.STATUS_NONE, String.valueOf(ann), "999", false));

        // User 999 was never added to the backend, so the request is refused; the view is expected
        // to get showMessage rather than showErrorMessage.
        presenter.addFriend(gone);
        await(() -> view.calls.contains("message"));

        // Both fields must be back to their values before addFriend, even though addFriend marks
        // the friendship pending right away.
        assertEquals(Friendship.STATUS_NONE, gone.friendship.status);
        assertEquals(false, gone.friendship.initiator);
    }
}
