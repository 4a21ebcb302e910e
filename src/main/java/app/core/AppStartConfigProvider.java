/*
 * Interface for objects that hand out an AppStartConfig when asked.
 */
package app.core;

public interface AppStartConfigProvider {
    AppStartConfig getAppStartConfig();
}
