/*
 * Tests the friends cache directly: friendships are saved and removed with FriendsSaveOperation,
 * then read back per user and status with FriendsQueryOperation and the two count operations. The
 * first test saves four friendships for user "1", then removes one and updates another as a later
 * sync would. It then checks the accepted list, the pending list, both counts and the status given
 * to a search result. The second test stores two accounts' friendships with the same user and
 * expects a search result for user "1" to take only user 1's entry.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager.ContentProviderManagerOperation;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsCacheTest {

    /**
     * Every friendship built here has user "1" as requester; initiator and status are set per
     * call.
     */
    private static Friend friend(String friendshipId, String friendId, String firstName, int status, boolean initiator) {
        return new Friend(new FriendsUser(friendId, firstName, "Doe", "http://a/" + friendId, "AT", "Linz", null),
                new Friendship(friendshipId, status, "1", friendId, initiator));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void friendshipsAreCachedInTheUsersTablesAndReadBackByStatus() {
        Application app = RuntimeEnvironment.getApplication();
        FriendsCache cache = FriendsCache.getInstance(app);

        Friend zoe = friend("f1", "11", "Zoe", Friendship.STATUS_ACCEPTED, true);
        Friend anna = friend("f2", "12", "anna", Friendship.STATUS_ACCEPTED, false);
        Friend request = friend("f3", "13", "Max", Friendship.STATUS_PENDING, false);
        Friend sent = friend("f4", "14", "Sent", Friendship.STATUS_PENDING, true);
        // Two accepted and two pending friendships; f3 was received and f4 was sent.
        cache.execute(new FriendsSaveOperation(cache, Collections.emptyList(), Arrays.asList(zoe, anna, request, sent)));
        // a later sync drops a friendship that was deleted and updates one that was accepted
        Friend accepted = friend("f4", "14", "Sent", Friendship.STATUS_ACCEPTED, true);
        // Drops Zoe's friendship and replaces f4 with an accepted one; the test expects f4 to
        // count as accepted from then on.
        cache.execute(new FriendsSaveOperation(cache, Collections.singletonList(zoe), Collections.singletonList(accepted)));

        ContentProviderManagerOperation<List<Friend>> friends = new FriendsQueryOperation(cache, "1", Friendship.STATUS_ACCEPTED);
        cache.execute(friends);
        // Expects anna ahead of Sent; in plain character order "S" sorts before "a", so a
        // case-sensitive sort would fail here.
        assertEquals(2, friends.getResult().size());
        assertEquals("anna Doe", friends.getResult().get(0).friendsUser.getName());
        assertEquals("Sent", friends.getResult().get(1).friendsUser.firstName);
        assertEquals(Friendship.STATUS_ACCEPTED, friends.getResult().get(1).friendship.status);

        ContentProviderManagerOperation<List<Friend>> requests = new FriendsQueryOperation(cache, "1", Friendship.STATUS_PENDING);
        cache.execute(requests);
        // f4 is now accepted, which leaves only Max's request (user 13) pending.
        assertEquals(1, requests.getResult().size());
        assertEquals("13", requests.getResult().get(0).friendsUser.id);

        ContentProviderManagerOperation<Integer> friendsCount = cache.createFriendsCountOperation("1");
        cache.execute(friendsCount);
        // Two accepted friendships remain: Anna's and the updated f4.
        assertEquals(2, friendsCount.getResult().intValue());
        ContentProviderManagerOperation<Integer> openRequests = cache.createOpenRequestsCountOperation("1");
        cache.execute(openRequests);
        assertEquals(1, openRequests.getResult().intValue());

        // search results get the cached status of known users
        Friend found = friend(null, "13", "Max", Friendship.STATUS_NONE, false);
        // The search result starts at NONE and must take PENDING from the cached f3 for user "1".
        cache.updateFriendships(Collections.singletonList(found), "1");
        assertEquals(Friendship.STATUS_PENDING, found.friendship.status);
    }

    @Test
    public void searchResultsGetTheCachedStatusOfTheSignedInUserOnly() {
        FriendsCache cache = FriendsCache.getInstance(RuntimeEnvironment.getApplication());
        // user 1 asked 13; another account used on this device earlier (user 2) is friends with 13
        Friend asked = friend("f1", "13", "Max", Friendship.STATUS_PENDING, true);
        // The same user 13, cached as accepted for account "2", must not affect results for
        // account "1".
        Friend otherAccounts = new Friend(new FriendsUser("13", "Max", "Doe", "http://a/13", "AT", "Linz", null),
                new Friendship("f2", Friendship.STATUS_ACCEPTED, "2", "13", false));
        cache.execute(new FriendsSaveOperation(cache, Collections.emptyList(), Arrays.asList(asked, otherAccounts)));

        Friend found = friend(null, "13", "Max", Friendship.STATUS_NONE, false);
        cache.updateFriendships(Collections.singletonList(found), "1");

        // Both the status and the initiator flag come from user 1's own entry, not from account
        // 2's accepted one.
        assertEquals(Friendship.STATUS_PENDING, found.friendship.status);
        assertEquals(true, found.friendship.initiator);
    }
}
