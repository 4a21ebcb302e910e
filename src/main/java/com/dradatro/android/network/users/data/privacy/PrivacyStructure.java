package com.dradatro.android.network.users.data.privacy;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * Privacy settings of a user.
 */
public class PrivacyStructure extends CommunicationStructure<RelationshipResource<PrivacySettingsAttributes>, RelationshipResource, Meta, CommunicationError> {
}
