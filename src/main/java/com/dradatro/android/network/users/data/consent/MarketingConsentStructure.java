package com.dradatro.android.network.users.data.consent;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * The marketing consent of a user (one marketing_consent resource).
 */
public class MarketingConsentStructure extends CommunicationStructure<RelationshipResource<MarketingConsentAttributes>, RelationshipResource, Meta, CommunicationError> {
}
