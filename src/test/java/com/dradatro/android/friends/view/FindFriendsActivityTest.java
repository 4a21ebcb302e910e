/*
 * Checks the find-friends search: a two-letter query yields no rows, a three-letter one finds Cid,
 * and the add button on Cid's row sends a request. The test then polls the backend as Cid until
 * Cid's friendships are no longer empty.
 */
package com.dradatro.android.friends.view;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.R;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.core.SignedInUser;
import app.core.SocialNetwork;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

    private long cid;

    @Before
    public void setUp() {
        LocalBackend.reset();
        // Only cid is kept after setUp, to read the sent request from Cid's side.
        long ann = SignedInUser.signIn();
        cid = LocalBackend.addUser("cid@example.org", "pw", "Cid", "Miller");
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void typedNameFindsTheUserAndTheRowSendsAFriendRequest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class)
                .putExtra("friendsConfig", new FriendsConfiguration());
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.findFriendsInput);
        RecyclerView list = activity.findViewById(R.id.findFriendsList);

        // After two letters the test waits 600 ms and drains the main looper so any delayed search
        // has run, and the list must still be empty.
        input.setText("ci");
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());

        input.setText("cid");
        // With three letters the search yields Cid, and the test polls until that single row
        // appears.
        await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("Cid Miller", ((TextView) row.findViewById(R.id.itemFriendName)).getText().toString());

        // the add button (the row itself opens a profile, and only when the user has one)
        assertFalse(row.isClickable());
        row.findViewById(R.id.itemFriendAction).performClick();
        // Reading as Cid with empty maps and a null last argument lists Cid's friendships. An
        // exception is treated as not yet, so the poll keeps waiting.
        await(() -> {
            try {
                return !new SocialNetwork(SyncUserIntentServiceTest.configuration(cid))
                        .getFriendshipsV1(String.valueOf(cid), new HashMap<>(), new HashMap<>(), null)
                        .execute().body().getData().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }
}
