/*
 * Runs the friends sync service against friendships made through the social network client on the
 * local backend. It checks what the sync stores in the friends cache and the counts on the sticky
 * loaded event. setUp makes Ann the signed-in user with one pending request from Bob and one
 * friendship with Cid, which Cid accepted. runStartedSync takes the intent the launcher started
 * and handles it synchronously in a service attached to the application. The tests cover a first
 * and a follow-up sync, a sync over two pages, and a failing backend.
 */
package com.dradatro.android.friends.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager.ContentProviderManagerOperation;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.core.SignedInUser;
import app.core.FriendsCache;
import app.core.FriendsQueryOperation;
import app.core.FriendsSyncLauncher;
import app.core.HeaderConfig;
import app.core.RtNetworkConfiguration;
import app.core.SocialNetwork;

@RunWith(RobolectricTestRunner.class)
public class SyncUserIntentServiceTest {

    /** A user's configuration: requests go out as that user. */
    public static RtNetworkConfiguration configuration(long userId) {
        return new RtNetworkConfiguration() {
            @Override
            public String getAccessToken() {
                return LocalBackend.tokenFor(userId);
            }

            @Override
            public String getUrl() {
                return LocalBackend.hubsUrl();
            }

            @Override
            public HeaderConfig getHeaderConfig() {
                return new HeaderConfig.AppHeaderConfigBuilder(RuntimeEnvironment.getApplication()).build();
            }
        };
    }

    private Application app;
    private long ann;
    private long bob;
    private long cid;
    private String bobAndAnn;
    private String annAndCid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        ann = SignedInUser.signIn();
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
        cid = LocalBackend.addUser("cid@example.org", "pw", "Cid", "Miller");
        // Bob asks Ann; Ann asks Cid, who accepts
        bobAndAnn = request(bob, ann);
        annAndCid = request(ann, cid);
        Friend annAsSeenByCid = new Friend(new FriendsUser(String.valueOf(ann), null, null, null, null, null, null),
                new Friendship(annAndCid, Friendship.STATUS_PENDING, String.valueOf(cid), String.valueOf(ann), false));
        // Sent with Cid's configuration, since Cid is the one answering Ann's request, annAndCid.
        new SocialNetwork(configuration(cid)).acceptFriendshipV1(String.valueOf(cid), annAndCid, RequestBuilder.getAcceptFriendshipRequest(annAsSeenByCid)).execute();
        // Clears sticky events left by earlier tests, so each test reads only the loaded event its
        // own sync posts.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Sends a friend request as from, addressed to to, and returns the friendship id from the
     * first item of the response data. The callers keep these ids to accept or delete the
     * friendship later.
     */
    private static String request(long from, long to) throws Exception {
        Friend friend = new Friend(new FriendsUser(String.valueOf(to), null, null, null, null, null, null),
                new Friendship(null, Friendship.STATUS_PENDING, String.valueOf(from), String.valueOf(to), true));
        return new SocialNetwork(configuration(from)).requestFriendshipV1(String.valueOf(from), RequestBuilder.getRequestFriendshipRequest(friend))
                .execute().body().getData().get(0).getId();
    }

    /**
     * getNextStartedService removes the oldest recorded start, so each call pairs with one
     * startFriendsSync. The anonymous subclass attaches the application in its initializer and
     * calls onHandleIntent directly, so the sync runs on the test thread and has finished when the
     * call returns.
     */
    private void runStartedSync() {
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SyncUserIntentService.class.getName(), started.getComponent().getClassName());
        new SyncUserIntentService() {
            {
                attachBaseContext(app);
            }
        }.onHandleIntent(started);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void syncStoresTheFriendshipsOfTheBackendAndPostsTheCounts() throws Exception {
        FriendsSyncLauncher.startFriendsSync(app);
        runStartedSync();

        FriendsCache cache = FriendsCache.getInstance(app);
        // These query operations are executed again after the second sync, so their results then
        // reflect the cache at that point.
        ContentProviderManagerOperation<List<Friend>> friends = new FriendsQueryOperation(cache, String.valueOf(ann), Friendship.STATUS_ACCEPTED);
        cache.execute(friends);
        assertEquals(1, friends.getResult().size());
        assertEquals("Cid Miller", friends.getResult().get(0).friendsUser.getName());
        ContentProviderManagerOperation<List<Friend>> requests = new FriendsQueryOperation(cache, String.valueOf(ann), Friendship.STATUS_PENDING);
        cache.execute(requests);
        assertEquals("Bob", requests.getResult().get(0).friendsUser.firstName);

        FriendsLoadedEvent loaded = EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class);
        assertTrue(loaded.success);
        // One accepted friend, Cid, and one open request, from Bob, as made in setUp.
        assertEquals(1, loaded.friendsCount);
        assertEquals(1, loaded.openRequestsCount);

        // Cid ends the friendship: Ann's next sync (only what changed since) removes him
        new SocialNetwork(configuration(cid)).deleteFriendshipV1(String.valueOf(cid), annAndCid).execute();
        FriendsSyncLauncher.startFriendsSync(app);
        runStartedSync();
        cache.execute(friends);
        assertTrue(friends.getResult().isEmpty());
        assertEquals(0, EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class).friendsCount);
    }

    @Test
    public void aSyncOverTwoPagesMissesNoFriendship() throws Exception {
        // The 99 requests plus Bob's give 100 pending before the accept below. Accepting Bob then
        // leaves 2 friends, Cid and Bob, and 99 open requests, the counts asserted at the end.
        for (int i = 0; i < 99; i++) {
            request(LocalBackend.addUser("user" + i + "@example.org", "pw", "User", "No" + i), ann);
        }
        // The short sleep puts the accept after every request in time, so it is the newest change.
        Thread.sleep(5);
        // Ann accepts Bob's first request last: the newest change, after the 99 requests
        Friend bobAsSeenByAnn = new Friend(new FriendsUser(String.valueOf(bob), null, null, null, null, null, null),
                new Friendship(bobAndAnn, Friendship.STATUS_PENDING, String.valueOf(ann), String.valueOf(bob), false));
        new SocialNetwork(configuration(ann)).acceptFriendshipV1(String.valueOf(ann), bobAndAnn, RequestBuilder.getAcceptFriendshipRequest(bobAsSeenByAnn)).execute();

        FriendsSyncLauncher.startFriendsSync(app);
        runStartedSync();
        FriendsLoadedEvent loaded = EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class);
        assertEquals(2, loaded.friendsCount);
        assertEquals(99, loaded.openRequestsCount);
    }

    @Test
    public void aFailingBackendEndsTheSyncWithAFailureEvent() {
        // Retiring the social path makes the sync's requests fail, and the sync must still post a
        // loaded event, with success false.
        LocalBackend.retire("/social/v1/");
        FriendsSyncLauncher.startFriendsSync(app);
        runStartedSync();
        assertFalse(EventBus.getDefault().getStickyEvent(FriendsLoadedEvent.class).success);
    }
}
