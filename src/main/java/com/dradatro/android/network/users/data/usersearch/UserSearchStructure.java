package com.dradatro.android.network.users.data.usersearch;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * A user search: the request and, in the answer, the users found in included; meta is a UserSearchMetaData.
 */
public class UserSearchStructure extends CommunicationStructure<RelationshipResource<UserSearchAttributes>, RelationshipResource, UserSearchMetaData, CommunicationError> {
}
