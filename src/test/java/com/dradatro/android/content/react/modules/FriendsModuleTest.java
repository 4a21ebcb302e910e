/*
 * Runs FriendsModule's friendship request and accept against LocalBackend, with two users created
 * fresh before each test. JsPromise records how JS would be answered; valid calls settle later, so
 * await polls the settled flag. After the request, the session is switched to the second user, who
 * accepts, and SocialNetwork then reads the first user's friendship as "accepted". Invalid ids are
 * rejected with codes 100 and 200 and are checked without waiting, so those rejections are settled
 * before the call returns.
 */
package com.dradatro.android.content.react.modules;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.service.SyncUserIntentServiceTest;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.core.SignedInUser;
import app.core.SessionPreferences;
import app.core.SocialNetwork;

@RunWith(RobolectricTestRunner.class)
public class FriendsModuleTest {

    /** The promise JS hands to a native method. */
    static class JsPromise implements Promise {
        /**
         * volatile because the module may settle the promise on another thread while await polls
         * from the test thread.
         */
        volatile boolean settled;
        volatile Object value;
        volatile String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            // The throwable itself is dropped; only the fixed code is kept.
            this.code = "error";
            settled = true;
        }
    }

    private long ann;
    private long bob;

    @Before
    public void setUp() {
        // Clears the backend so users and friendships from an earlier test do not carry over.
        LocalBackend.reset();
        // signIn returns the id of the user it signs in.
        ann = SignedInUser.signIn();
        // addUser returns the new user's id.
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
    }

    @Test
    public void jsRequestsAFriendshipThatTheFriendAcceptsAndInvalidIdsAreRejected() throws Exception {
        FriendsModule module = new FriendsModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), new FriendsConfiguration());

        JsPromise request = new JsPromise();
        module.requestFriendship(String.valueOf(ann), String.valueOf(bob), request);
        await(() -> request.settled);
        // A successful request resolves with a ReadableMap whose friendshipId the accept needs.
        String friendshipId = ((ReadableMap) request.value).getString("friendshipId");

        // bob's session
        SessionPreferences.getInstance().userId.set(bob);
        // The token is switched along with the user id, so the accept goes out as the second user.
        SessionPreferences.getInstance().webServiceAccessToken.set(LocalBackend.tokenFor(bob));
        JsPromise accept = new JsPromise();
        module.acceptFriendship(String.valueOf(bob), friendshipId, accept);
        await(() -> accept.settled);
        assertNull(accept.code);
        // Reads the friendships as the first user, through a SocialNetwork built from
        // SyncUserIntentServiceTest's configuration, and checks the status of the first one.
        assertEquals("accepted", new SocialNetwork(SyncUserIntentServiceTest.configuration(ann))
                .getFriendshipsV1(String.valueOf(ann), new HashMap<>(), new HashMap<>(), null)
                .execute().body().getData().get(0).getAttributes().getStatus());

        JsPromise invalid = new JsPromise();
        module.requestFriendship(String.valueOf(ann), "", invalid);
        // No await: an empty friend id is rejected right away with code 100.
        assertEquals("100", invalid.code);
        JsPromise invalidAccept = new JsPromise();
        module.acceptFriendship(String.valueOf(bob), null, invalidAccept);
        // A null friendship id is rejected right away with code 200.
        assertEquals("200", invalidAccept.code);
    }
}
