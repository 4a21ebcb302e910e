/*
 * Holds one map keyed by name; the getter and setter pass the map reference through without
 * copying, so outside changes to it show here.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import java.util.Map;

/**
 * The relationships of a resource by name.
 */
public class Relationships {
	private Map<String, Relationship> relationship;

	public Map<String, Relationship> getRelationship() {
		return relationship;
	}

	public void setRelationship(Map<String, Relationship> relationship) {
		this.relationship = relationship;
	}
}
