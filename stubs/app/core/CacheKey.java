/* Stand-in for the React Native engine's image pipeline caches (the engine cannot run on this JVM): in-memory, keyed by image URI. */
package app.core;

/** Cache key of one image: its URI as text. */
public final class CacheKey {
    public final String uri;

    public CacheKey(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && ((CacheKey) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
