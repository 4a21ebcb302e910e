/*
 * Converts social-service JSON:API answers into Friend objects paired with the current user's id.
 * mapFriends first indexes the included "user" resources by id, then pairs each friendship
 * resource with the user it links to, which linkedUserId finds. map turns user search results into
 * Friends that have a blank friendship. Both go through toUser, which fills only the fields that
 * the attributes' runtime type carries.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.social.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * Turns friendship lists and user search answers into Friends of the current user.
 */
public final class FriendMapper {

    /**
     * Each friendship with the user it links to (found among the included users).
     */
    public static List<Friend> mapFriends(FriendshipStructure structure, String userId) {
        // Lookup table from user id to user, built before the friendships are read so each
        // friendship can find its user whatever the resource order.
        Map<String, FriendsUser> users = new HashMap<>();
        if (structure.getIncluded() != null) {
            for (BaseResource resource : structure.getIncluded()) {
                if ("user".equals(resource.getType())) {
                    users.put(resource.getId(), toUser((RelationshipResource) resource));
                }
            }
        }
        List<Friend> friends = new ArrayList<>();
        // A null data array gives an empty list. Included users are still indexed first, but
        // nothing uses them.
        if (structure.getData() == null) {
            return friends;
        }
        for (RelationshipResource<FriendshipAttributes> resource : structure.getData()) {
            // May be null when the resource has no relationship pointing at a "user", and the
            // Friend then carries a null friend id.
            String friendId = linkedUserId(resource);
            FriendshipAttributes attributes = resource.getAttributes();
            // A null initiator counts as false, because only Boolean.TRUE matches.
            Friendship friendship = new Friendship(resource.getId(), Friendship.STATUS_NONE, userId, friendId, Boolean.TRUE.equals(attributes.getInitiator()));
            friendship.setStatus(String.valueOf(attributes.getStatus()));
            // A missing timestamp becomes 0 rather than null, so these long fields are always set.
            friendship.createdAt = attributes.getCreatedAt() != null ? attributes.getCreatedAt() : 0L;
            friendship.updatedAt = attributes.getUpdatedAt() != null ? attributes.getUpdatedAt() : 0L;
            FriendsUser user = users.get(friendId);
            // A friend with no matching included user still appears, as a user holding only its id
            // with every other field null.
            friends.add(new Friend(user != null ? user : new FriendsUser(friendId, null, null, null, null, null, null), friendship));
        }
        return friends;
    }

    /**
     * Found users, each with no friendship yet (FriendsCache.updateFriendships fills in known ones).
     */
    public static List<Friend> map(UserSearchStructure structure, String userId) {
        List<Friend> friends = new ArrayList<>();
        if (structure.getData() == null) {
            return friends;
        }
        // Search results carry no friendship data, so each Friend gets a friendship with a null
        // id, STATUS_NONE and initiator false.
        for (RelationshipResource resource : structure.getData()) {
            FriendsUser user = toUser(resource);
            friends.add(new Friend(user, new Friendship(null, Friendship.STATUS_NONE, userId, user.id, false)));
        }
        return friends;
    }

    /**
     * Returns the id of the first relationship entry of type "user", across all relationships of
     * the resource. It returns null when relationships are absent or none point at a user.
     */
    private static String linkedUserId(RelationshipResource resource) {
        if (resource.getRelationships() == null || resource.getRelationships().getRelationship() == null) {
            return null;
        }
        for (Relationship relationship : resource.getRelationships().getRelationship().values()) {
            if (relationship.getData() != null) {
                for (Data data : relationship.getData()) {
                    if ("user".equals(data.getType())) {
                        return data.getId();
                    }
                }
            }
        }
        return null;
    }

    private static FriendsUser toUser(RelationshipResource resource) {
        FriendsUser user = new FriendsUser();
        user.id = resource.getId();
        Attributes attributes = resource.getAttributes();
        // These instanceof checks are independent. A type that matches more than one fills the
        // union of their fields, and the users-package type, checked last, overwrites the names.
        // Null attributes match none, leaving only the id.
        if (attributes instanceof UserAttributes) {
            user.firstName = ((UserAttributes) attributes).getFirstName();
            user.lastName = ((UserAttributes) attributes).getLastName();
        }
        if (attributes instanceof FriendshipUserAttributes) {
            user.avatarUrl = ((FriendshipUserAttributes) attributes).getAvatarUrl();
            user.countryCode = ((FriendshipUserAttributes) attributes).getCountryCode();
        }
        if (attributes instanceof com.dradatro.android.network.users.data.user.UserAttributes) {
            com.dradatro.android.network.users.data.user.UserAttributes found = (com.dradatro.android.network.users.data.user.UserAttributes) attributes;
            user.firstName = found.getFirstName();
            user.lastName = found.getLastName();
            user.avatarUrl = found.getAvatarUrl();
            user.countryCode = found.getCountryCode();
        }
        return user;
    }
}
