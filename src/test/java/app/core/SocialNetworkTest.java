/*
 * Robolectric tests of the SocialNetwork and UserNetwork clients against LocalBackend. setUp
 * resets the backend and adds two users. loggedIn builds an RtNetworkConfiguration that carries
 * one user's token, the backend's hubs URL and the app headers. The friendship test sends a
 * request as one user, checks the recorded headers, lists and accepts the request as the other
 * user, and reads the result back as the first. The search test finds a user by name, then retires
 * the API path and expects a 410 to surface as ApiDeprecatedException.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipFilter;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipPage;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.Collections;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialNetworkTest {

    private Context context;
    /**
     * Backend ids of the two users added in setUp, passed to the calls as strings.
     */
    private long ann;
    private long bob;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // reset() clears users and recorded requests from earlier tests, so requests().get(0)
        // below is the first request of this test.
        LocalBackend.reset();
        ann = LocalBackend.addUser("ann@example.org", "pw", "Ann", "Cook");
        bob = LocalBackend.addUser("bob@example.org", "pw", "Bob", "Baker");
    }

    /** The hubs configuration of a logged-in user, pointing at the local backend. */
    private RtNetworkConfiguration loggedIn(long userId) {
        // The token and headers are fetched once, and the returned configuration hands out the
        // same values on every call.
        String token = LocalBackend.tokenFor(userId);
        HeaderConfig headers = new HeaderConfig.AppHeaderConfigBuilder(context).build();
        return new RtNetworkConfiguration() {
            @Override
            public String getAccessToken() {
                return token;
            }

            @Override
            public String getUrl() {
                return LocalBackend.hubsUrl();
            }

            @Override
            public HeaderConfig getHeaderConfig() {
                return headers;
            }
        };
    }

    /**
     * Builds a friendship body whose "user" relationship holds a single user data entry with the
     * friend's id, the shape the request and accept calls take.
     */
    private static FriendshipStructure friendshipWith(long friendId) {
        RelationshipResource<FriendshipAttributes> friendship = new RelationshipResource<>();
        friendship.setType("friendship");
        Relationship user = new Relationship("user", false);
        user.setData(Collections.singletonList(new Data(String.valueOf(friendId), "user")));
        Relationships relationships = new Relationships();
        relationships.setRelationship(Collections.singletonMap("user", user));
        friendship.setRelationships(relationships);
        FriendshipStructure structure = new FriendshipStructure();
        structure.setData(Collections.singletonList(friendship));
        return structure;
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 text as lowercase hex, two digits per byte, e.g. byte
     * 0x0a becomes "0a".
     */
    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Test
    public void friendRequestIsAcceptedByTheFriend() throws Exception {
        Response<FriendshipStructure> requested = new SocialNetwork(loggedIn(ann))
                .requestFriendshipV1(String.valueOf(ann), friendshipWith(bob)).execute();
        // 201 is the created status, and the new friendship's id is read from the first data entry
        // of the response body.
        assertEquals(201, requested.code());
        String friendshipId = requested.body().getData().get(0).getId();
        assertNotNull(friendshipId);

        // the request went out gzipped, signed and with the user's token
        LocalBackend.Request sent = LocalBackend.requests().get(0);
        // A value starting with "Bearer " shows the configured access token was attached.
        assertTrue(sent.header("Authorization").startsWith("Bearer "));
        assertEquals("gzip", sent.header("Content-Encoding"));
        assertEquals("application/json;case=snake;time_format=ms", sent.header("accept"));
        String appKey = sent.header("X-App-Key");
        // The expected signature hashes the app key, the fixed secret text and the X-Date header,
        // each wrapped in "--", so it only matches for the same key and date the request carried.
        assertEquals(sha1("--" + appKey + "--APP_SECRET_PLACEHOLDER--" + sent.header("X-Date") + "--"), sent.header("X-Auth-Token"));

        SocialNetwork bobsNetwork = new SocialNetwork(loggedIn(bob));
        FriendshipFilter filter = new FriendshipFilter();
        filter.setUpdatedSince(0);
        FriendshipPage page = new FriendshipPage();
        page.setSize(10);
        // An updatedSince of 0 and a page size of 10 ask for every friendship of the user, and
        // passing null leaves the last argument unset.
        FriendshipStructure pending = bobsNetwork.getFriendshipsV1(String.valueOf(bob), filter.toMap(), page.toMap(), null).execute().body();
        assertEquals(1, pending.getData().size());
        RelationshipResource<FriendshipAttributes> friendship = pending.getData().get(0);
        assertEquals("pending", friendship.getAttributes().getStatus());
        // Initiator false means that, from the friend's side, the request was made by the other
        // user, whose id appears in the included resources.
        assertFalse(friendship.getAttributes().getInitiator());
        assertEquals(String.valueOf(ann), pending.getIncluded().get(0).getId());
        FriendshipMeta meta = (FriendshipMeta) pending.getMeta();
        assertFalse(meta.moreDataAvailable);
        assertNotNull(meta.lastUpdatedAt);

        // The accepting user passes the friendship id from the request and a body naming the
        // requester.
        assertEquals(200, bobsNetwork.acceptFriendshipV1(String.valueOf(bob), friendshipId, friendshipWith(ann)).execute().code());
        FriendshipStructure annsFriends = new SocialNetwork(loggedIn(ann))
                .getFriendshipsV1(String.valueOf(ann), filter.toMap(), page.toMap(), null).execute().body();
        assertEquals("accepted", annsFriends.getData().get(0).getAttributes().getStatus());
    }

    @Test
    public void userSearchFindsByNameAndARetiredApiThrowsApiDeprecated() throws Exception {
        UserSearchAttributes search = new UserSearchAttributes();
        search.setValues(Collections.singletonList("bob"));
        search.setSearchType("name");
        search.setPageNumber(1);
        search.setPageSize(100);
        RelationshipResource<UserSearchAttributes> resource = new RelationshipResource<>();
        resource.setType("user_search");
        resource.setAttributes(search);
        UserSearchStructure request = new UserSearchStructure();
        request.setData(Collections.singletonList(resource));

        UserNetwork network = new UserNetwork(loggedIn(ann));
        UserSearchStructure found = network.searchUserV1(request).execute().body();
        assertEquals(1, found.getData().size());
        assertEquals(String.valueOf(bob), found.getData().get(0).getId());
        assertFalse(found.getMeta().isMoreDataAvailable());

        // Retiring the path makes the backend answer calls under "/users/v1/" with 410 Gone.
        LocalBackend.retire("/users/v1/");
        try {
            // execute() is expected to throw here, so the fail() call below only runs if no
            // exception occurs.
            network.searchUserV1(request).execute();
            fail("410 must end in ApiDeprecatedException");
        } catch (ApiDeprecatedException expected) {
            assertEquals(410, expected.getResponse().code());
        }
    }
}
