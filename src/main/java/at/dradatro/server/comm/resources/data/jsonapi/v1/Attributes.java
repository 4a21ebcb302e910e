package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * Base of the attributes objects of a JSON API document; subclasses hold the fields.
 */
public class Attributes {
}
