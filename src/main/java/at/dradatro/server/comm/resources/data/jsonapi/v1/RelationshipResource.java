/*
 * Adds a Relationships object to the attributes, id and type inherited from AttributeResource and
 * BaseResource; relationships is null until set.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * A resource with attributes and relationships.
 */
public class RelationshipResource<A extends Attributes> extends AttributeResource<A> {
	private Relationships relationships;

	public Relationships getRelationships() {
		return relationships;
	}

	public void setRelationships(Relationships relationships) {
		this.relationships = relationships;
	}
}
