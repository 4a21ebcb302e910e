/*
 * Memberless interface; ReactNativeManager only requires the provider to return a non-null
 * instance.
 */
package app.core;

public interface ReactHostConfig {
}
