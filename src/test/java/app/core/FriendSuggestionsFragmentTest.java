/*
 * Tests the friend-suggestions screen, whose suggestions come from the phone's contacts matched
 * against users on a LocalBackend. A fake contacts provider is registered under the
 * "com.android.contacts" authority and READ_CONTACTS is granted in setup, and each test sets the
 * addresses it returns before opening the activity. The tests check that a known contact is listed
 * and can be sent a request, and that the toolbar's back arrow finishes the screen. They also
 * check that a request the backend refuses shows the no-connection snackbar and is not tracked.
 * Last, they check that with no suggestion source the screen finishes and starts
 * FindFriendsActivity. The row helper is also used by FriendSuggestionsDialogFragmentTest.
 */
package app.core;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.R;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;
import com.dradatro.android.friends.view.FindFriendsActivity;
import com.dradatro.android.friends.view.FriendSuggestionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendSuggestionsFragmentTest {

    /** The phone's contacts with their e-mail addresses. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; a test sets it before opening
         * the activity.
         */
        public static String[] emails = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rows follow the caller's projection: the address goes in the first column and "1" in
            // the second, so the query is expected to ask for two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String email : emails) {
                cursor.addRow(new Object[]{email, "1"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private long bob;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        long ann = SignedInUser.signIn();
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
        // Registering under the contacts authority routes the screen's contacts queries to the
        // fake above.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static Activity openSuggestions() {
        // Opened with a default configuration, which the third test expects to be passed on to
        // FindFriendsActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendSuggestionsActivity.class)
                .putExtra("friendsConfig", new FriendsConfiguration());
        return Robolectric.buildActivity(FriendSuggestionsActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 so its visible rows exist as
     * children. It then returns the first child whose name text equals name exactly, or null when
     * none does.
     */
    static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.itemFriendName);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void contactsOnTheServiceAreSuggestedAndARequestIsSent() throws Exception {
        // Bob's address appears twice, once capitalised, next to an address no user has; the test
        // only requires Bob's row to show up.
        Contacts.emails = new String[]{"Bob@example.org", "bob@example.org", "nobody@example.org"};
        Activity activity = openSuggestions();
        RecyclerView list = activity.findViewById(R.id.friendSuggestionsList);
        await(() -> row(list, "Bob Baker") != null);
        Toolbar toolbar = activity.findViewById(R.id.friendSuggestionsToolbar);
        // The toolbar must carry the users-you-might-know title.
        assertEquals(activity.getString(R.string.users_you_might_know), String.valueOf(toolbar.getTitle()));

        row(list, "Bob Baker").findViewById(R.id.itemFriendAction).performClick();
        // Polls until Bob has any friendship on the backend; a failing call counts as not yet.
        await(() -> {
            try {
                return !new SocialNetwork(SyncUserIntentServiceTest.configuration(bob))
                        .getFriendshipsV1(String.valueOf(bob), new HashMap<>(), new HashMap<>(), null)
                        .execute().body().getData().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });

        // the toolbar's back arrow leaves the screen
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation arrow is an ImageButton child, so every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequestTheBackendDoesNotTakeShowsTheNoConnectionMessage() throws Exception {
        Contacts.emails = new String[]{"bob@example.org"};
        Activity activity = openSuggestions();
        RecyclerView list = activity.findViewById(R.id.friendSuggestionsList);
        await(() -> row(list, "Bob Baker") != null);
        // the backend no longer serves this version of the friendship calls
        LocalBackend.retire("/social/v1/");
        // Both lists record calls from here on; setting TrackerHolder.instance back to null below
        // removes the recording tracker again.
        List<String> tracked = new ArrayList<>();
        TrackerHolder.instance = new TrackerHolder();
        TrackerHolder.instance.tracker = (AnalyticsTracker3) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnalyticsTracker3.class}, (proxy, method, args) -> {
                    // Records the method name so the check below can look for
                    // trackEventWithDetails.
                    tracked.add(method.getName());
                    return null;
                });

        row(list, "Bob Baker").findViewById(R.id.itemFriendAction).performClick();
        // The snackbar's text view exists only once the refusal has been handled.
        await(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.no_connection),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // a request the backend did not take is not tracked as sent
        TrackerHolder.instance = null;
        assertFalse(tracked.contains("trackEventWithDetails"));
    }

    @Test
    public void withoutAnySuggestionSourceTheScreenClosesIntoFindFriends() throws Exception {
        // No contacts and a default configuration leave the screen nothing to suggest.
        Contacts.emails = new String[0];
        Activity activity = openSuggestions();
        await(activity::isFinishing);
        // The screen must start FindFriendsActivity and pass the friendsConfig extra on to it.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("friendsConfig"));
    }
}
