/*
 * Converts the relationships object of a resource in both directions. Reading walks each member
 * name, builds a Relationship from its data, links and, for image, meta, and stores it under that
 * name. Writing goes the other way through getRelationship, adds links when present and skips
 * relationships that end up empty. Subclasses can supply link meta classes through
 * getLinkMetaClass.
 */
package com.dradatro.android.network.base.serializer;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.ImageMeta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;
import at.dradatro.server.comm.resources.data.jsonapi.v1.links.LinkObject;
import at.dradatro.server.comm.resources.data.jsonapi.v1.links.Links;
import at.dradatro.server.comm.resources.data.jsonapi.v1.links.SimpleLink;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelationshipsSerializer implements JsonSerializer<Relationships>, JsonDeserializer<Relationships> {

	/**
	 * Gson type token for List<Data>, used for to-many data in both directions.
	 */
	private static final Type listType = new TypeToken<List<Data>>() {
	}.getType();

	/**
	 * Receives the relationship name and the link name; null leaves that link's meta unread.
	 */
	protected Class<? extends Meta> getLinkMetaClass(String type, String link) {
		return null;
	}

	@Override
	public final Relationships deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Relationships response = new Relationships();
		Map<String, Relationship> map = new HashMap<String, Relationship>();
		response.setRelationship(map);

		Set<Map.Entry<String, JsonElement>> data = json.getAsJsonObject().entrySet();
		if (data != null && !data.isEmpty()) {
			for (Map.Entry<String, JsonElement> entry : data) {
				String key = entry.getKey();
				JsonElement value = entry.getValue();
				// createRelationship can return null, so a member with no data, links or meta is
				// stored as a null value under its name.
				map.put(key, createRelationship(key, value, context));
			}
		}

		return response;
	}

	private Relationship createRelationship(String type, JsonElement jsonNode, JsonDeserializationContext context) {
		Relationship response = null;
		if (jsonNode != null) {
			response = new Relationship(type);
			List<Data> data;

			// Only a relationship named image reads a meta member, and it is always read as
			// ImageMeta.
			if ("image".equals(type)) {
				JsonElement metaNode = jsonNode.getAsJsonObject().get("meta");
				response.setMeta(context.<ImageMeta>deserialize(metaNode, ImageMeta.class));
			}

			JsonElement dataNode = jsonNode.getAsJsonObject().get("data");
			// An array gives a to-many list; any other non-null value is read as one Data and
			// wrapped in a one-element list.
			if (dataNode != null && !dataNode.isJsonNull()) {
				if (dataNode.isJsonArray()) {
					data = context.deserialize(dataNode, listType);
				} else {
					Data entity = context.deserialize(dataNode, Data.class);
					data = new LinkedList<Data>();
					data.add(entity);
				}
				response.setData(data);
			}

			JsonElement linksNode = jsonNode.getAsJsonObject().get("links");
			// Links are parsed as in the top-level document: strings become SimpleLink, objects
			// become LinkObject with optional meta, and other values are skipped.
			if (linksNode != null && !linksNode.isJsonNull()) {
				Set<Map.Entry<String, JsonElement>> node = linksNode.getAsJsonObject().entrySet();
				if (node != null) {
					Links links = new Links();
					Map linkMap = new HashMap(node.size());
					links.setLinks(linkMap);
					response.setLinks(links);
					for (Map.Entry<String, JsonElement> entry : node) {
						String key = entry.getKey();
						JsonElement value = entry.getValue();
						if (value.isJsonPrimitive()) {
							SimpleLink sl = new SimpleLink();
							sl.setUrl(value.getAsString());
							linkMap.put(key, sl);

						} else if (value.isJsonObject()) {
							JsonObject obj = value.getAsJsonObject();
							JsonElement hrefNode = obj.get("href");
							String href = null;
							if (hrefNode != null)
								href = hrefNode.getAsString();

							Meta meta = null;
							Class<? extends Meta> clazz = getLinkMetaClass(type, key);
							if (clazz != null) {
								JsonElement metaNode = obj.get("meta");
								meta = context.deserialize(metaNode, clazz);
							}

							LinkObject linkObject = new LinkObject();
							linkObject.setMeta(meta);
							linkObject.setHref(href);
							linkMap.put(key, linkObject);
						}
					}
				}
			}

			// A relationship that carries none of data, meta or links is discarded as null.
			if (response.getData() == null && response.getMeta() == null && response.getLinks() == null) {
				response = null;
			}
		}

		return response;
	}

	/**
	 * Builds the data part of one relationship. For to-many, an empty list gives {"data": []} and
	 * a null list gives null; for to-one, a null or empty list gives null, and otherwise only the
	 * first entry is written.
	 */
	public JsonElement getRelationship(Relationship relationship, boolean hasMany, JsonSerializationContext context) {
		JsonObject obj = null;
		if (relationship != null) {
			obj = new JsonObject();
			JsonElement data = null;

			if (hasMany) {
				if (relationship.getData() == null)
					return null;

				data = relationship.getData().isEmpty() ? new JsonArray() : context.serialize(relationship.getData(), listType);

			} else {
				if (relationship.getData() == null || relationship.getData().isEmpty())
					return null;

				data = context.serialize(relationship.getData().get(0), Data.class);
			}

			obj.add("data", data);
		}
		return obj;
	}

	/**
	 * Entries without a type are skipped, and the type is used as the member name.
	 */
	@Override
	public final JsonElement serialize(Relationships src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj = new JsonObject();

		for (Relationship r : src.getRelationship().values()) {
			if (r.getType() != null) {
				JsonElement rel = getRelationship(r, r.hasMany(), context);

				if (r.getLinks() != null) {
					Map linkMap = r.getLinks().getLinks();
					if (linkMap != null && !linkMap.isEmpty()) {
						// A relationship with no writable data but with links is still emitted, as
						// an object holding only links.
						if (rel == null) {
							rel = new JsonObject();
						}
						rel.getAsJsonObject().add("links", context.serialize(r.getLinks()));
					}
				}

				// A relationship with neither data nor links is left out entirely.
				if (rel != null) {
					obj.add(r.getType(), rel);
				}
			}
		}

		return obj;
	}

}
