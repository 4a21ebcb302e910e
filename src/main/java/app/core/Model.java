/*
 * Empty marker interface bounding the types ModelLoaderCallbacks loads.
 */
package app.core;

public interface Model<T> {
}
