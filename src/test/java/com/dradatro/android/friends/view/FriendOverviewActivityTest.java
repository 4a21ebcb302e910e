/*
 * Exercises the friend overview screen against the local backend. setUp signs Ann in and leaves
 * her with a pending request from Bob and an accepted friendship with Cid. Each test adds users
 * and requests, builds the activity, polls until rows load, then reads visible texts and clicks
 * row buttons. texts and rowWithText see only laid-out rows, so checks lay the list out at a fixed
 * size first. Results of clicks are confirmed on screen and by reading friendships back from the
 * backend as the other user.
 */
package com.dradatro.android.friends.view;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.v7.widget.Toolbar;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.R;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.FriendSuggestionsFragmentTest;
import app.core.SignedInUser;
import app.core.SocialNetwork;

@RunWith(RobolectricTestRunner.class)
public class FriendOverviewActivityTest {

    private long ann;
    private long bob;

    @Before
    public void setUp() throws Exception {
        LocalBackend.reset();
        ann = SignedInUser.signIn();
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
        long cid = LocalBackend.addUser("cid@example.org", "pw", "Cid", "Miller");
        // Bob's request id is not needed later; Ann's request to Cid is kept for Cid's accept
        // below.
        request(bob, ann);
        String annAskedCid = request(ann, cid);
        Friend ann4Cid = new Friend(new FriendsUser(String.valueOf(ann), null, null, null, null, null, null),
                new Friendship(annAskedCid, Friendship.STATUS_PENDING, String.valueOf(cid), String.valueOf(ann), false));
        new SocialNetwork(SyncUserIntentServiceTest.configuration(cid))
                .acceptFriendshipV1(String.valueOf(cid), annAskedCid, RequestBuilder.getAcceptFriendshipRequest(ann4Cid)).execute();
    }

    /**
     * Sends a friend request with the sender's configuration and returns the new friendship's id
     * from the first item of the response.
     */
    private static String request(long from, long to) throws Exception {
        Friend friend = new Friend(new FriendsUser(String.valueOf(to), null, null, null, null, null, null),
                new Friendship(null, Friendship.STATUS_PENDING, String.valueOf(from), String.valueOf(to), true));
        return new SocialNetwork(SyncUserIntentServiceTest.configuration(from))
                .requestFriendshipV1(String.valueOf(from), RequestBuilder.getRequestFriendshipRequest(friend))
                .execute().body().getData().get(0).getId();
    }

    /**
     * Walks the tree depth first and gathers the text of each TextView that is itself visible. A
     * ViewGroup's own visibility is not checked, so a hidden TextView adds nothing but the
     * children of a hidden group are still searched.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Forces a measure and layout at 1080 by 1920 so the RecyclerView attaches rows for its
     * current adapter contents before texts or findViewById look at them.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void moreThanThreeRequestsOpenTheRequestsScreenWhereOneIsDeclined() throws Exception {
        long dan = LocalBackend.addUser("dan@example.org", "pw", "Dan", "Dix");
        long eve = LocalBackend.addUser("eve@example.org", "pw", "Eve", "Ewe");
        long fay = LocalBackend.addUser("fay@example.org", "pw", "Fay", "Fox");
        // With Bob's, Ann now has four pending requests, one more than the three the overview
        // shows.
        request(dan, ann);
        request(eve, ann);
        request(fay, ann);
        FriendOverviewActivity activity = Robolectric.buildActivity(FriendOverviewActivity.class).setup().get();
        RecyclerView overview = activity.findViewById(R.id.friendOverviewList);
        // The overview fills after setup, so the test polls until the adapter holds at least four
        // items before laying it out.
        await(() -> overview.getAdapter().getItemCount() >= 4);
        layout(overview);
        // three of the four requests are shown, with the button to all of them
        View showAll = overview.findViewById(R.id.itemSectionCTA);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        showAll.performClick();
        ShadowLooper.idleMainLooper();

        // The requests screen is added to the activity's content view; its second child is taken
        // below as that screen's root, over the overview.
        View requestsScreen = activity.findViewById(android.R.id.content);
        // Layout runs inside the poll because the new screen's rows only attach after a layout
        // pass.
        await(() -> {
            layout(requestsScreen);
            return texts(requestsScreen).contains("Fay Fox");
        });
        View requestsRoot = ((android.view.ViewGroup) requestsScreen).getChildAt(1);
        // it hides the overview it is laid over
        assertEquals(PixelFormat.OPAQUE, requestsRoot.getBackground().getOpacity());
        RecyclerView requests = (RecyclerView) requestsRoot.findViewById(R.id.friendOverviewList);
        layout(requests);
        // All four requests are listed here: Bob, Dan, Eve and Fay.
        assertEquals(4, requests.getAdapter().getItemCount());
        // Bob Baker comes first by name; declining ends his request at the backend
        requests.findViewById(R.id.itemFriendDecline).performClick();
        await(() -> {
            try {
                // Bob has one friendship, his request to Ann, so get(0) is that request. A failing
                // call aborts the wait instead of retrying.
                return "deleted".equals(new SocialNetwork(SyncUserIntentServiceTest.configuration(bob))
                        .getFriendshipsV1(String.valueOf(bob), new HashMap<>(), new HashMap<>(), null)
                        .execute().body().getData().get(0).getAttributes().getStatus());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // back on the overview, the declined request is gone
        activity.onBackPressed();
        await(() -> {
            layout(overview);
            return texts(overview).containsAll(List.of("Dan Dix", "Fay Fox")) && !texts(overview).contains("Bob Baker");
        });
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void overviewListsRequestsAndFriendsAndAcceptsOneRequestAndDeclinesTheOther() throws Exception {
        // Dan's request gives Ann two pending requests, Bob's and Dan's, beside her friend Cid.
        request(LocalBackend.addUser("dan@example.org", "pw", "Dan", "Dix"), ann);
        FriendsConfiguration config = new FriendsConfiguration();
        config.source = "friends";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendOverviewActivity.class).putExtra("friendsConfig", config);
        FriendOverviewActivity activity = Robolectric.buildActivity(FriendOverviewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.friendOverviewList);

        // Five items cover the two section titles checked below plus the rows for Bob, Dan and
        // Cid.
        await(() -> list.getAdapter().getItemCount() >= 5);
        layout(list);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Friend requests"));
        assertTrue(shown.toString(), shown.contains("Bob Baker"));
        assertTrue(shown.toString(), shown.contains("Friends (1)"));
        assertTrue(shown.toString(), shown.contains("Cid Miller"));
        // the white word "Accept" stands on a dark enough button
        View accept = rowWithText(list, "Bob Baker").findViewById(R.id.itemFriendAccept);
        Bitmap drawn = Bitmap.createBitmap(accept.getWidth(), accept.getHeight(), Bitmap.Config.ARGB_8888);
        accept.draw(new Canvas(drawn));
        // Samples 6 dp in from the left edge, scaled by the display density, at mid-height; at
        // density 2 that is x = 12. The test's native graphics mode makes draw produce real
        // pixels.
        int background = drawn.getPixel((int) (6 * accept.getResources().getDisplayMetrics().density), accept.getHeight() / 2);
        // Color.luminance runs from 0 for black to 1 for white. The sampled pixel's hex value is
        // the failure message.
        assertTrue(Integer.toHexString(background), Color.luminance(background) < 0.3f);

        accept.performClick();
        await(() -> {
            layout(list);
            // Accepting Bob moves him into the friends section, so its header count rises from 1
            // to 2.
            return texts(list).contains("Friends (2)");
        });
        rowWithText(list, "Dan Dix").findViewById(R.id.itemFriendDecline).performClick();
        await(() -> {
            layout(list);
            return !texts(list).contains("Dan Dix");
        });
        shown = texts(list);
        // With both requests handled, the requests section and every accept button are gone.
        assertFalse(shown.toString(), shown.contains("Friend requests"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Friends (2)", "Bob Baker", "Cid Miller")));
        assertEquals(null, list.findViewById(R.id.itemFriendAccept));
        // Bob's single friendship is read back until its status is accepted.
        await(() -> {
            try {
                return "accepted".equals(new SocialNetwork(SyncUserIntentServiceTest.configuration(bob))
                        .getFriendshipsV1(String.valueOf(bob), new HashMap<>(), new HashMap<>(), null)
                        .execute().body().getData().get(0).getAttributes().getStatus());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
    /**
     * Depth-first search for a TextView whose text equals text exactly. Under a RecyclerView it
     * returns the RecyclerView's direct child holding the match, the whole row, so that row's
     * buttons can be found from it. Outside one, the matching view itself is passed up, and null
     * means no laid-out view has the text.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return group instanceof RecyclerView ? group.getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    @Test
    public void aContactSuggestedInTheOverviewGetsAFriendRequestFromItsRow() throws Exception {
        long dan = LocalBackend.addUser("dan@example.org", "pw", "Dan", "Dix");
        // The contacts provider is registered with Dan's address under the contacts authority and
        // read permission is granted, so the overview can list Dan among its suggestions.
        FriendSuggestionsFragmentTest.Contacts.emails = new String[]{"dan@example.org"};
        Robolectric.buildContentProvider(FriendSuggestionsFragmentTest.Contacts.class).create("com.android.contacts");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FriendOverviewActivity activity = Robolectric.buildActivity(FriendOverviewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.friendOverviewList);
        await(() -> {
            layout(list);
            return texts(list).containsAll(List.of("People you might know", "Dan Dix"));
        });

        // The action button on Dan's suggestion row sends the request. The row then shows the sent
        // label, and Dan sees one pending friendship at the backend.
        rowWithText(list, "Dan Dix").findViewById(R.id.itemFriendAction).performClick();
        await(() -> {
            layout(list);
            return texts(list).contains("Friend request sent");
        });
        assertEquals("pending", new SocialNetwork(SyncUserIntentServiceTest.configuration(dan))
                .getFriendshipsV1(String.valueOf(dan), new HashMap<>(), new HashMap<>(), null)
                .execute().body().getData().get(0).getAttributes().getStatus());
    }

    @Test
    public void contactsOfferAsksForThePermissionAndTheMenuOpensFindFriends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendOverviewActivity.class).putExtra("friendsConfig", new FriendsConfiguration());
        FriendOverviewActivity activity = Robolectric.buildActivity(FriendOverviewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.friendOverviewList);
        await(() -> {
            layout(list);
            return texts(list).contains("Contacts");
        });

        // Clicking the Contacts row asks for the contacts permission. The request's code and
        // permissions are replayed below, first with a denied and then with a granted result.
        rowWithText(list, "Contacts").performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        // denied for good: the dialog points to the app settings
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("To find your friends by their e-mail addresses, allow access to your contacts in the app settings.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // granted: the offer leaves the list
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        layout(list);
        assertFalse(texts(list).contains("Contacts"));

        Toolbar toolbar = activity.findViewById(R.id.friendOverviewToolbar);
        // performIdentifierAction runs the find item as if chosen, and the started intent must
        // carry the configuration extra on.
        toolbar.getMenu().performIdentifierAction(R.id.menu_friend_overview_find, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("friendsConfig"));

        // the toolbar's back arrow leaves the screen
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
