/*
 * Holds one relationship of a JSON:API resource: its linkage data as a list of Data, plus optional
 * meta and links, with the JSON_TAG_ constants naming those members. The type and the hasMany flag
 * are fixed at construction, and the one-argument constructor sets hasMany to true.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import at.dradatro.server.comm.resources.data.jsonapi.v1.links.Links;

import java.util.List;

public class Relationship {
	public final static String JSON_TAG_DATA = "data";
	public final static String JSON_TAG_META = "meta";
	public final static String JSON_TAG_LINKS = "links";
	
	private final String type;
	private final boolean hasMany;
	/**
	 * Held as a list whether hasMany is true or false.
	 */
	private List<Data> data;
	private Meta meta;
	private Links links;

	public Relationship(String type) {
		this(type, true);
	}

	public Relationship(String type, boolean hasMany) {
		this.type = type;
		this.hasMany = hasMany;
	}

	public final List<Data> getData() {
		return data;
	}

	public final void setData(List<Data> data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public final boolean hasMany() {
		return hasMany;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	@Override
	public String toString() {
		return "Relationship{" +
				"type=" + type +
				", hasMany=" + hasMany +
				", data=" + data +
				", meta=" + meta +
				", links=" + links +
				'}';
	}
}
