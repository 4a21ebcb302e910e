/* Stand-in for the React Native engine's image pipeline caches (the engine cannot run on this JVM): in-memory, keyed by image URI. */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The image pipeline's memory and disk caches and the key generator they share. */
public final class ConfigHolder {
    public final ImageCache memoryCache = new ImageCache();
    /**
     * This disk cache is only a map in memory and is lost with the process, unlike the image
     * pipeline's disk cache, which keeps files on disk.
     */
    public final ImageCache diskCache = new ImageCache();
    public final ImageCache memoryRequestCache = memoryCache;
    public final ImageCache diskRequestCache = diskCache;
    public final KeyGenerator keyGenerator = new KeyGenerator();

    public static final class KeyGenerator {
        public CacheKey generateKey(AdRequest request) {
            return new CacheKey(request.uri.toString());
        }
    }

    public static final class ImageCache {
        private final Map<CacheKey, Object> entries = new HashMap<>();
        private final List<ImageRemovalListener> listeners = new ArrayList<>();

        public synchronized void put(CacheKey key, Object image) {
            entries.put(key, image);
        }

        public synchronized boolean contains(CacheKey key) {
            return entries.containsKey(key);
        }

        public synchronized void addListener(ImageRemovalListener listener) {
            listeners.add(listener);
        }

        public synchronized void removeListener(ImageRemovalListener listener) {
            listeners.remove(listener);
        }

        public void remove(CacheKey key) {
            List<ImageRemovalListener> notified;
            synchronized (this) {
                entries.remove(key);
                notified = new ArrayList<>(listeners);
            }
            for (ImageRemovalListener listener : notified) {
                listener.onRemoved(key);
            }
        }
    }
}
