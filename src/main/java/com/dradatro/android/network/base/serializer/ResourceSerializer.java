/*
 * Reads and writes single resources, the objects found inside data and included. Deserialization
 * takes the mandatory id and type, asks getResourceType for a class, then fills attributes and
 * relationships according to which interfaces the instance implements; serialization mirrors this.
 * Attributes go first through the deserializeAttributes or serializeAttributes hook and fall back
 * to the class from getAttributesClass. Relationships are delegated to the Gson context.
 */
package com.dradatro.android.network.base.serializer;

import at.dradatro.server.comm.resources.data.jsonapi.v1.AttributeResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class ResourceSerializer implements JsonDeserializer<BaseResource>, JsonSerializer<BaseResource> {

	@Override
	public final BaseResource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();

		// Mandatory
		String id = jsonObject.get("id").getAsString();
		// A missing id or type makes get return null, so getAsString throws and the whole document
		// fails to parse.
		String type = jsonObject.get("type").getAsString();

		BaseResource resource;
		Class<? extends BaseResource> resourceClass = getResourceType(type);

		// Without a resource class, only id and type are kept; any attributes and relationships in
		// the input are ignored.
		if (resourceClass == null) {
			resource = new BaseResource();
			resource.setType(type);
			resource.setId(id);
		} else {
			try {
				resource = resourceClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("can not create instance (empty constructor) of type: " + type, e);
			}
			resource.setId(id);
			resource.setType(type);

			// If both the hook and getAttributesClass return null, the attributes are set to null
			// even when the member is present.
			if (resource instanceof AttributeResource) {
				Attributes attributes = null;
				if (jsonObject.has("attributes")) {
					JsonElement attributesNode = jsonObject.get("attributes");
					attributes = deserializeAttributes(type, attributesNode, context);
					if (attributes == null) {
						Class<? extends Attributes> clazz = getAttributesClass(type);
						if (clazz != null) {
							attributes = context.deserialize(attributesNode, clazz);
						}
					}
				}
				((AttributeResource) resource).setAttributes(attributes);
			}

			// Relationships are read through the context, so the adapter registered for
			// Relationships handles them.
			if (resource instanceof RelationshipResource) {
				Relationships relationships = null;
				if (jsonObject.has("relationships")) {
					JsonElement relationshipsNode = jsonObject.get("relationships");
					relationships = context.deserialize(relationshipsNode, Relationships.class);
				}
				((RelationshipResource) resource).setRelationships(relationships);
			}
		}

		return resource;
	}

	/**
	 * Return non-null to take over attribute parsing for a type; null falls back to
	 * getAttributesClass.
	 */
	protected Attributes deserializeAttributes(String type, JsonElement attributesNode, JsonDeserializationContext context) {
		return null;
	}

	protected Class<? extends BaseResource> getResourceType(String type) {
		// Unless a subclass says otherwise, every resource is read with its attributes and relationships.
		return RelationshipResource.class;
	}

	/**
	 * Attribute class for a resource type, used as the fallback in both directions; null means no
	 * attributes are read or written.
	 */
	protected abstract Class<? extends Attributes> getAttributesClass(String type);

	@Override
	public final JsonElement serialize(BaseResource src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj = null;

		if (src != null) {
			obj = new JsonObject();

			// Mandatory
			obj.addProperty("id", src.getId());
			obj.addProperty("type", src.getType());

			if (src instanceof AttributeResource) {
				JsonElement attributes = serializeAttributes(src.getType(), ((AttributeResource) src).getAttributes(), context);
				// With no hook result and no class, JsonObject.add stores a JSON null under
				// attributes.
				if (attributes == null) {
					Class<? extends Attributes> clazz = getAttributesClass(src.getType());
					if (clazz != null) {
						attributes = context.serialize(((AttributeResource) src).getAttributes(), clazz);
					}
				}
				obj.add("attributes", attributes);
			}

			if (src instanceof RelationshipResource) {
				obj.add("relationships", context.serialize(((RelationshipResource) src).getRelationships(), Relationships.class));
			}

		}

		return obj;
	}

	/**
	 * Return non-null to write a type's attributes yourself; null falls back to
	 * getAttributesClass.
	 */
	protected JsonElement serializeAttributes(String type, Attributes attributes, JsonSerializationContext context) {
		return null;
	}

}
