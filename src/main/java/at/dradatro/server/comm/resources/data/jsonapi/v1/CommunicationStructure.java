/*
 * Holds a JSON:API top-level document: the primary data and the included resources as lists, plus
 * links, meta, errors and the jsonapi object, with the JSON_ constants naming those members. The
 * type parameters fix the resource, meta and error classes for each response. The two hasMany
 * flags sit apart from the document members and only the constructor sets them.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import at.dradatro.server.comm.resources.data.jsonapi.v1.links.Links;

import com.dradatro.android.network.base.annotations.JsonConverting;

import java.util.List;

public class CommunicationStructure<D extends BaseResource, I extends BaseResource, M extends Meta, E extends CommunicationError> {
	private List<D> data;

	private List<I> included;

	/**
	 * Carries JsonConverting with serialize and deserialize set to false and has no setter, so it
	 * keeps the value the constructor gives it; data is held as a list in both cases.
	 */
	@JsonConverting(serialize = false, deserialize = false)
	private boolean hasManyData = true;

	@JsonConverting(serialize = false, deserialize = false)
	private boolean hasManyIncluded = true;

	private Links links;

	private M meta;

	private List<E> errors;
	private JsonApi jsonapi;

	public CommunicationStructure() {
		super();
		// hasMany default is true;
	}

	public CommunicationStructure(boolean hasManyData, boolean hasManyIncluded) {
		this.hasManyData = hasManyData;
		this.hasManyIncluded = hasManyIncluded;
	}

	public static final String JSON_DATA = "data";
	public static final String JSON_INCLUDED = "included";
	public static final String JSON_META = "meta";
	public static final String JSON_LINKS = "links";
	public static final String JSON_ERRORS = "errors";
	public static final String JSON_JSON_API = "jsonapi";

	/**
	 * Final, like the included accessors, so subclasses can't change how data and included are
	 * read or written.
	 */
	public final List<D> getData() {
		return data;
	}

	public final void setData(List<D> data) {
		this.data = data;
	}

	public final List<I> getIncluded() {
		return included;
	}

	public final void setIncluded(List<I> included) {
		this.included = included;
	}

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	public M getMeta() {
		return meta;
	}

	public void setMeta(M metaData) {
		this.meta = metaData;
	}

	public List<E> getErrors() {
		return errors;
	}

	public void setErrors(List<E> errors) {
		this.errors = errors;
	}

	public JsonApi getJsonApi() {
		return jsonapi;
	}

	public void setJsonApi(JsonApi jsonapi) {
		this.jsonapi = jsonapi;
	}

	public final boolean hasManyData() {
		return hasManyData;
	}

	public final boolean hasManyIncluded() {
		return hasManyIncluded;
	}

	@Override
	public String toString() {
		// The jsonapi object and the two hasMany flags are left out of this text.
		return "CommunicationStructure [data=" + data + ", included=" + included + ", meta=" + meta + ", links=" + links + ", errors=" + errors + "]";
	}
}
