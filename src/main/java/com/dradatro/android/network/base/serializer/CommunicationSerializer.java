/*
 * Turns a top-level document back into a JSON object holding data, included, meta and jsonapi,
 * with every value serialized through the Gson context; a null document gives null.
 */
package com.dradatro.android.network.base.serializer;

import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommunicationSerializer implements JsonSerializer<CommunicationStructure<?, ?, ?, ?>> {

	private final Type listType = new TypeToken<List<BaseResource>>() {
	}.getType();

	@Override
	public JsonElement serialize(CommunicationStructure<?, ?, ?, ?> src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj = null;
		if (src != null) {
			obj = new JsonObject();

			// When hasManyData is false, only the first resource is written as a single object, so
			// a two-element list writes just its first entry; an empty or null list writes no data
			// member.
			if (src.hasManyData()) {
				obj.add("data", context.serialize(src.getData(), listType));
			} else if (src.getData() != null && !src.getData().isEmpty()) {
				obj.add("data", context.serialize(src.getData().get(0), BaseResource.class));
			}

			if (src.hasManyIncluded()) {
				obj.add("included", context.serialize(src.getIncluded(), listType));
			} else if (src.getIncluded() != null && !src.getIncluded().isEmpty()) {
				obj.add("included", context.serialize(src.getIncluded().get(0), BaseResource.class));
			}

			// Meta and jsonapi are serialized with their runtime types and only when non-null.
			if (src.getMeta() != null) {
				obj.add("meta", context.serialize(src.getMeta()));
			}

			if (src.getJsonApi() != null) {
				obj.add("jsonapi", context.serialize(src.getJsonApi()));
			}
		}
		return obj;
	}
}
