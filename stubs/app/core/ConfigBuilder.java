/* Stand-in for the React Native engine's image pipeline caches (the engine cannot run on this JVM): in-memory, keyed by image URI. */
package app.core;

/** Hands out the one image pipeline configuration of the process. */
public final class ConfigBuilder {
    private static final ConfigBuilder instance = new ConfigBuilder();
    private final ConfigHolder holder = new ConfigHolder();

    public static ConfigBuilder getInstance() {
        return instance;
    }

    public ConfigHolder build() {
        return holder;
    }
}
