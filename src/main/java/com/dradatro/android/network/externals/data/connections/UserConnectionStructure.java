package com.dradatro.android.network.externals.data.connections;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * Connections of a user to outside services.
 */
public class UserConnectionStructure extends CommunicationStructure<RelationshipResource<UserConnectionAdidasAttributes>, RelationshipResource, Meta, CommunicationError> {
}
