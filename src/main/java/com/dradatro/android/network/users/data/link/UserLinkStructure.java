package com.dradatro.android.network.users.data.link;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * Link of the user to an outside provider.
 */
public class UserLinkStructure extends CommunicationStructure<RelationshipResource, RelationshipResource, Meta, CommunicationError> {
}
