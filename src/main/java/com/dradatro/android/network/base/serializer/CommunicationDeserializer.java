/*
 * Builds a top-level response document of the configured type from a Gson tree. The deserialize
 * method creates an empty instance by reflection, then reads the data, included, links, meta,
 * errors and jsonapi members in turn and passes each to the instance's setters. Resources, meta,
 * errors and the jsonapi object are handed back to the Gson context. Subclasses choose the
 * concrete meta, link meta and error classes by overriding the three protected hooks, which all
 * return null here.
 */
package com.dradatro.android.network.base.serializer;

import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationError;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.JsonApi;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;
import at.dradatro.server.comm.resources.data.jsonapi.v1.links.LinkObject;
import at.dradatro.server.comm.resources.data.jsonapi.v1.links.Links;
import at.dradatro.server.comm.resources.data.jsonapi.v1.links.SimpleLink;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommunicationDeserializer<T extends CommunicationStructure> implements JsonDeserializer<T> {

	/**
	 * The concrete class instantiated for every non-null input; it needs an accessible no-argument
	 * constructor because newInstance is used.
	 */
	private final Class<T> type;

	/**
	 * Type of List<BaseResource>
	 */
	private final static Type baseResourceListType = new TypeToken<List<BaseResource>>() {
	}.getType();

	public CommunicationDeserializer(Class<T> type) {
		if (type == null) throw new IllegalArgumentException("type must not be null!");
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// Stays null only when json is null, and that null is returned.
		T response = null;
		if (json != null) {

			try {
				// Any reflection failure is wrapped in a RuntimeException that names the type.
				response = type.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("can not create instance (empty constructor) of type: " + type, e);
			}

			// These empty defaults mean setData and setIncluded receive a non-null list when the
			// member is absent or is neither an array nor an object.
			List<BaseResource> data = Collections.emptyList();
			List<BaseResource> included = Collections.emptyList();

			// DATA
			JsonElement dataNode = ((JsonObject) json).get("data");
			// A single object is wrapped in a one-element list, so {"data": {...}} and {"data":
			// [{...}]} both give a list of one resource; a JSON null matches neither branch and
			// keeps the empty list.
			if (dataNode != null && !json.isJsonNull()) {
				if (dataNode.isJsonArray()) {
					data = context.deserialize(dataNode, baseResourceListType);
				} else if (dataNode.isJsonObject()) {
					BaseResource resource = context.deserialize(dataNode, BaseResource.class);
					data = new LinkedList<BaseResource>();
					data.add(resource);
				}
			}
			response.setData(data);

			// INCLUDED
			JsonElement includedNode = ((JsonObject) json).get("included");
			if (includedNode != null && !json.isJsonNull()) {
				if (includedNode.isJsonArray()) {
					included = context.deserialize(includedNode, baseResourceListType);
				} else if (includedNode.isJsonObject()) {
					BaseResource resource = context.deserialize(includedNode, BaseResource.class);
					included = new LinkedList<BaseResource>();
					included.add(resource);
				}
			}
			response.setIncluded(included);

			// LINKS
			JsonElement linksNode = ((JsonObject) json).get("links");
			// Unlike data and included, setLinks is called only when this member is present and
			// not JSON null.
			if (linksNode != null && !linksNode.isJsonNull()) {
				Set<Map.Entry<String, JsonElement>> node = linksNode.getAsJsonObject().entrySet();
				Links links = new Links();
				if (node != null) {
					Map linkMap = new HashMap(node.size());
					links.setLinks(linkMap);
					for (Map.Entry<String, JsonElement> entry : node) {
						String key = entry.getKey();
						JsonElement value = entry.getValue();
						// A string value becomes a SimpleLink holding the URL, an object becomes a
						// LinkObject, and any other value is skipped.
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
							// The meta of a link object is read only when the hook returns a class
							// for this link name; otherwise it stays null.
							Class<? extends Meta> clazz = getLinksTopLevelMetaClass(key);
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
				response.setLinks(links);
			}

			// META
			JsonElement metaNode = ((JsonObject) json).get("meta");
			// If getMetaClass returns null, the content of the meta member is discarded and an
			// empty Meta is stored instead.
			if (metaNode != null && !json.isJsonNull()) {
				Class<? extends Meta> clazz = getMetaClass();
				if (clazz == null)
					response.setMeta(new Meta());
				else
					response.setMeta(context.deserialize(metaNode, clazz));
			}

			// ERRORS
			JsonElement errorsNode = ((JsonObject) json).get("errors");
			// Error entries default to CommunicationError when getErrorClass returns null.
			if (errorsNode != null && !errorsNode.isJsonNull()) {
				Class<? extends CommunicationError> clazz = getErrorClass();

				if (clazz == null) {
					clazz = CommunicationError.class;
				}

				List<CommunicationError> errors;

				// An array gives one error per entry in the same order, a single object gives a
				// one-element list, and any other value gives an empty list.
				if (errorsNode.isJsonArray()) {
					JsonArray array = errorsNode.getAsJsonArray();
					errors = new ArrayList<CommunicationError>(array.size());
					for (JsonElement entry : array) {
						errors.add(context.<CommunicationError>deserialize(entry, clazz));
					}
				} else if (errorsNode.isJsonObject()) {
					CommunicationError error = context.<CommunicationError>deserialize(errorsNode, clazz);
					errors = new ArrayList<CommunicationError>(1);
					errors.add(error);
				} else
					errors = Collections.emptyList();

				response.setErrors(errors);
			}

			// JSONAPI
			JsonElement jsonApiNode = ((JsonObject) json).get("jsonapi");
			// jsonapi is always read with the plain JsonApi class; no hook applies here.
			if (jsonApiNode != null && !json.isJsonNull()) {
				response.setJsonApi(context.<JsonApi>deserialize(jsonApiNode, JsonApi.class));
			}
		}
		return response;
	}

	/**
	 * Hook for the top-level meta class; null makes the stored meta an empty Meta.
	 */
	protected Class<? extends Meta> getMetaClass() {
		return null;
	}

	/**
	 * Hook that receives the link name and picks the meta class for that link; null leaves that
	 * link's meta unread.
	 */
	protected Class<? extends Meta> getLinksTopLevelMetaClass(String link) {
		return null;
	}

	/**
	 * Hook for the error class; null falls back to CommunicationError.
	 */
	protected Class<? extends CommunicationError> getErrorClass() {
		return null;
	}
}
