/*
 * Tests the friend-requests presenter against a LocalBackend where Cid and then Bob have sent Ann
 * a request during setup. RequestsView records the items shown, the items removed and whether
 * progress is on, and each test waits on those lists with await. The first test checks that the
 * requests are ordered by name, not by arrival, then accepts Bob's and declines Cid's, checking
 * each item's status, the backend and the presenter's list. The second test withdraws Cid's
 * request on the backend before Ann accepts it. It then catches anything that reaches the main
 * thread's uncaught-exception handler and expects no crash and no change to the list.
 */
package app.core;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.friendrequest.FriendRequestContract;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestPresenterTest {

    /** The friend requests screen as the presenter sees it. */
    static class RequestsView implements FriendRequestContract.View {
        /**
         * Never cleared, so a second showFriendRequests call would append rather than replace.
         */
        final List<ListItem> shown = new ArrayList<>();
        final List<FriendItem> removed = new ArrayList<>();
        boolean progress;

        @Override
        public void showFriendRequests(List<? extends ListItem> friendRequests) {
            shown.addAll(friendRequests);
        }

        @Override
        public void showFriendSuggestions(List<? extends ListItem> friendSuggestions) {
        }

        @Override
        public void hideProgress() {
            progress = false;
        }

        @Override
        public void removeFriendRequest(FriendItem request) {
            removed.add(request);
        }

        @Override
        public void showProgress() {
            progress = true;
        }
    }

    private long ann;
    private long bob;
    private long cid;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        ann = SignedInUser.signIn();
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
        cid = LocalBackend.addUser("cid@example.org", "pw", "Cid", "Miller");
        // Cid asks before Bob so that the listing order by name (Bob first) differs from the order
        // of arrival.
        request(cid, ann);
        request(bob, ann);
    }

    /**
     * Sends the request with the sender's own configuration. The friendship names from as
     * requester and to as addressee with initiator set, and the user part carries only the
     * addressee's id.
     */
    private static void request(long from, long to) throws Exception {
        Friend friend = new Friend(new FriendsUser(String.valueOf(to), null, null, null, null, null, null),
                new Friendship(null, Friendship.STATUS_PENDING, String.valueOf(from), String.valueOf(to), true));
        new SocialNetwork(SyncUserIntentServiceTest.configuration(from))
                .requestFriendshipV1(String.valueOf(from), RequestBuilder.getRequestFriendshipRequest(friend)).execute();
    }

    /**
     * Takes the first friendship in the user's list; Bob and Cid each hold just one friendship
     * (with Ann), so that entry is the one with Ann.
     */
    private String statusOfFriendshipWith(long user) throws Exception {
        return new SocialNetwork(SyncUserIntentServiceTest.configuration(user))
                .getFriendshipsV1(String.valueOf(user), new java.util.HashMap<>(), new java.util.HashMap<>(), null)
                .execute().body().getData().get(0).getAttributes().getStatus();
    }

    @Test
    public void requestsAreListedByNameThenAcceptedAndDeclined() throws Exception {
        FriendRequestPresenter presenter = new FriendRequestPresenter(new FriendsOverviewInteractor());
        RequestsView view = new RequestsView();
        presenter.onViewAttached(view);

        presenter.loadRequests();
        // Waits for both requests; progress must be hidden by then.
        await(() -> view.shown.size() == 2);
        assertEquals(false, view.progress);
        // Bob comes first though Cid asked first, which only a sort by name explains.
        FriendItem fromBob = (FriendItem) view.shown.get(0);
        FriendItem fromCid = (FriendItem) view.shown.get(1);
        assertEquals("Bob Baker", fromBob.friend.friendsUser.getName());

        presenter.acceptRequest(fromBob);
        await(() -> view.removed.size() == 1);
        // The presenter updates the status on the item passed in, so the test's reference shows
        // it.
        assertEquals(Friendship.STATUS_ACCEPTED, fromBob.friend.friendship.status);
        // Checked from Bob's side, the sender of the request.
        assertEquals("accepted", statusOfFriendshipWith(bob));

        presenter.rejectRequest(fromCid);
        await(() -> view.removed.size() == 2);
        assertEquals(Friendship.STATUS_DECLINED, fromCid.friend.friendship.status);
        // After one accept and one decline nothing is left in the presenter's own list.
        assertEquals(0, presenter.friendItems.size());
    }

    @Test
    public void acceptingARequestThatWasWithdrawnKeepsItListed() throws Exception {
        FriendRequestPresenter presenter = new FriendRequestPresenter(new FriendsOverviewInteractor());
        RequestsView view = new RequestsView();
        presenter.onViewAttached(view);
        presenter.loadRequests();
        await(() -> view.shown.size() == 2);
        // Index 1 is Cid's request, as the name order in the first test shows.
        FriendItem fromCid = (FriendItem) view.shown.get(1);
        // Cid withdraws his request before Ann answers it
        new SocialNetwork(SyncUserIntentServiceTest.configuration(cid))
                .deleteFriendshipV1(String.valueOf(cid), fromCid.friend.friendship.id).execute();

        // what would crash the app reaches the main thread's uncaught-exception handler
        List<Throwable> crashes = new ArrayList<>();
        // The main thread's handler is swapped so an exception delivered to it is collected
        // instead of ending the run; the finally block restores it so later tests are unaffected.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            presenter.acceptRequest(fromCid);
            // The accept goes out as a PATCH, so its arrival at the backend shows the request was
            // sent.
            await(() -> LocalBackend.requests().stream().anyMatch(r -> r.method.equals("PATCH")));
            // the refusal reaches the main thread
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of a 10 ms sleep and a main-looper idle, about 300 ms in all, give
                // the backend's refusal time to be posted and run on the main thread.
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }

        // No crash, nothing removed from the view, and both requests still held by the presenter.
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(0, view.removed.size());
        assertEquals(2, presenter.friendItems.size());
    }
}
