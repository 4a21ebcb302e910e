package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * A resource with attributes of type A.
 */
public class AttributeResource<A extends Attributes> extends BaseResource {
	private A attributes;

	public A getAttributes() {
		return attributes;
	}

	public void setAttributes(A attributes) {
		this.attributes = attributes;
	}
}
