package at.dradatro.server.comm.resources.data.jsonapi.v1.links;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;

/**
 * A link given as an object with href and meta.
 */
public class LinkObject {
	private String href;
	private Meta meta;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}
}
