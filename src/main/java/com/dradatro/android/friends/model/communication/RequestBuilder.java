/*
 * Builds JSON:API-style request bodies for the friends feature. All three search methods go
 * through searchRequest, which wraps a single "user_search" resource holding the values, search
 * type and paging. They differ only in how the values are passed in. Friendship bodies are built
 * by friendshipResource and friendshipStructure. A new request has no id, status "pending" and a
 * "user" relationship to the friend. An accept carries the existing friendship id and status
 * "accepted". Every structure's data is a one-element immutable list.
 */
package com.dradatro.android.friends.model.communication;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;

/**
 * Request bodies of the friends feature: user searches and friendship changes.
 */
public class RequestBuilder {

	public static UserSearchStructure userSearchRequest(String input, String searchType, int pageNumber, int pageSize) {
		// A single input is wrapped as a one-element list, so it has the same shape as the e-mail
		// and facebook-id searches.
		return searchRequest(Collections.singletonList(input), searchType, pageNumber, pageSize);
	}

	public static UserSearchStructure emailUserSearchRequest(List<String> emails, String searchType, int pageNumber, int pageSize) {
		return searchRequest(emails, searchType, pageNumber, pageSize);
	}

	public static UserSearchStructure facebookUserSearchRequest(List<String> facebookIds, String searchType, int pageNumber, int pageSize) {
		return searchRequest(facebookIds, searchType, pageNumber, pageSize);
	}

	/**
	 * A new friendship, pending, linked to the friend's user.
	 */
	public static FriendshipStructure getRequestFriendshipRequest(Friend friend) {
		// The null id marks the friendship as new, since the server has no record of it yet.
		RelationshipResource<FriendshipAttributes> resource = friendshipResource(null, "pending");
		Relationship relationship = new Relationship("user", false);
		// The friend's user id comes from friend.friendship.friendId, so friend.friendship must
		// not be null.
		relationship.setData(Collections.singletonList(new Data(friend.friendship.friendId, "user")));
		Relationships relationships = new Relationships();
		// The raw Map cast lets the immutable singleton map, whose only key is "user", be passed
		// to setRelationship.
		relationships.setRelationship((Map) Collections.singletonMap("user", relationship));
		resource.setRelationships(relationships);
		return friendshipStructure(resource);
	}

	/**
	 * The friendship of friend, accepted.
	 */
	public static FriendshipStructure getAcceptFriendshipRequest(Friend friend) {
		// Only the existing friendship id and the new status are sent; no relationships are
		// attached.
		return friendshipStructure(friendshipResource(friend.friendship.id, "accepted"));
	}

	private static UserSearchStructure searchRequest(List<String> values, String searchType, int pageNumber, int pageSize) {
		UserSearchAttributes attributes = new UserSearchAttributes();
		attributes.setValues(values);
		attributes.setSearchType(searchType);
		attributes.setPageNumber(pageNumber);
		attributes.setPageSize(pageSize);
		RelationshipResource<UserSearchAttributes> resource = new RelationshipResource<>();
		// The type tells the server which resource the attributes belong to, here a user search.
		resource.setType("user_search");
		resource.setAttributes(attributes);
		UserSearchStructure structure = new UserSearchStructure();
		structure.setData(Collections.singletonList(resource));
		return structure;
	}

	private static RelationshipResource<FriendshipAttributes> friendshipResource(String id, String status) {
		FriendshipAttributes attributes = new FriendshipAttributes();
		attributes.setStatus(status);
		RelationshipResource<FriendshipAttributes> resource = new RelationshipResource<>();
		// The id is null for a new friendship and the existing friendship's id for an update.
		resource.setId(id);
		resource.setType("friendship");
		resource.setAttributes(attributes);
		return resource;
	}

	private static FriendshipStructure friendshipStructure(RelationshipResource<FriendshipAttributes> resource) {
		FriendshipStructure structure = new FriendshipStructure();
		// Collections.singletonList is immutable, so callers cannot add more resources to data
		// later.
		structure.setData(Collections.singletonList(resource));
		return structure;
	}
}
