package com.dradatro.android.network.assets.data.videos;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

/**
 * Exercise videos (GET assets/v3/results_exercise_videos).
 */
public class VideoStructure extends CommunicationStructure<RelationshipResource<VideoAttributes>, RelationshipResource, Meta, CommunicationError> {
}
