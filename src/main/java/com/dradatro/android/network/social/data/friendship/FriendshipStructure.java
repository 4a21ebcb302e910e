package com.dradatro.android.network.social.data.friendship;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * Friendships of a user, the users in included; meta is a FriendshipMeta.
 */
public class FriendshipStructure extends CommunicationStructure<RelationshipResource<FriendshipAttributes>, RelationshipResource, Meta, CommunicationError> {
}
