package com.dradatro.android.network.assets.data.bundles;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * React Native bundles with their archives in included (GET assets/v4/bundles).
 */
public class BundlesStructure extends CommunicationStructure<RelationshipResource, RelationshipResource<ReactNativeArchiveAttributes>, Meta, CommunicationError> {
}
