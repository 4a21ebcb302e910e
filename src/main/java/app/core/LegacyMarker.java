/*
 * Deprecated empty marker interface with nothing to implement.
 */
package app.core;

@Deprecated
public interface LegacyMarker {

}
