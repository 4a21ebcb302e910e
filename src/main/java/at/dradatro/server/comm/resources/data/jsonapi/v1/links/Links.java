package at.dradatro.server.comm.resources.data.jsonapi.v1.links;

import java.util.Map;

/**
 * The links of a document or relationship by name.
 */
public class Links {
	private Map<String, Object> links;

	public Map<String, Object> getLinks() {
		return links;
	}

	public void setLinks(Map<String, Object> links) {
		this.links = links;
	}
}
