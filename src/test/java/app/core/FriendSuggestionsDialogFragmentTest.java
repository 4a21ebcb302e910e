/*
 * Hosts the friend-suggestions dialog fragment in a bare AppCompatActivity, passing Bob and Cid as
 * suggestions through the fragment's argument bundle. Cid is already a friend and must not be
 * listed, while Bob's row appears. Clicking Bob's action button must create a pending friendship,
 * which the test sees by polling Bob's friendships on the backend. Rows are found with the row
 * helper from FriendSuggestionsFragmentTest.
 */
package app.core;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;
import com.dradatro.android.runtasty.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FriendSuggestionsDialogFragmentTest {

    /**
     * The friendship has no id, requester "0" and initiator false; only its status differs between
     * suggestions.
     */
    private static Friend suggestion(long id, String first, String last, int status) {
        return new Friend(new FriendsUser(String.valueOf(id), first, last, null, null, null, null),
                new Friendship(null, (short) status, "0", String.valueOf(id), false));
    }

    @Test
    public void theDialogListsTheSuggestionsAndAPickedOneGetsAFriendRequest() throws Exception {
        SignedInUser.signIn();
        long bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
        long cid = LocalBackend.addUser("cid@example.org", "pw", "Cid", "Miller");
        FriendsConfiguration config = new FriendsConfiguration();
        config.source = "suggestions";
        ArrayList<Friend> suggestions = new ArrayList<>();
        suggestions.add(suggestion(bob, "Bob", "Baker", Friendship.STATUS_NONE));
        suggestions.add(suggestion(cid, "Cid", "Miller", Friendship.STATUS_ACCEPTED));
        Bundle arguments = new Bundle();
        // The fragment is expected to read its configuration and list under the keys
        // "friendsConfig" and "friendList".
        arguments.putParcelable("friendsConfig", config);
        arguments.putParcelableArrayList("friendList", suggestions);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FriendSuggestionsDialogFragment.newInstance(arguments)).commitNow();
        RecyclerView list = activity.findViewById(R.id.friendSuggestionsDialogList);
        await(() -> FriendSuggestionsFragmentTest.row(list, "Bob Baker") != null);
        // a friend already is no suggestion
        assertNull(FriendSuggestionsFragmentTest.row(list, "Cid Miller"));

        FriendSuggestionsFragmentTest.row(list, "Bob Baker").findViewById(R.id.itemFriendAction).performClick();
        // Polls until Bob has any friendship; an exception from the call counts as not yet rather
        // than failing the test.
        await(() -> {
            try {
                return !new SocialNetwork(SyncUserIntentServiceTest.configuration(bob))
                        .getFriendshipsV1(String.valueOf(bob), new HashMap<>(), new HashMap<>(), null)
                        .execute().body().getData().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // Bob's only friendship is the one just created, so the first entry must be pending.
        assertEquals("pending", new SocialNetwork(SyncUserIntentServiceTest.configuration(bob))
                .getFriendshipsV1(String.valueOf(bob), new HashMap<>(), new HashMap<>(), null)
                .execute().body().getData().get(0).getAttributes().getStatus());
    }
}
