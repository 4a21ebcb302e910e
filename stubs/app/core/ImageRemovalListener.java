/* Stand-in for the React Native engine's image pipeline caches (the engine cannot run on this JVM): in-memory, keyed by image URI. */
package app.core;

import android.net.Uri;

/** Waits for the removal of one image and then detaches from both caches. */
public final class ImageRemovalListener {
    private final ConfigHolder holder;
    private final Uri uri;

    public ImageRemovalListener(ConfigHolder holder, Uri uri) {
        this.holder = holder;
        this.uri = uri;
    }

    public void onRemoved(CacheKey key) {
        if (key.uri.equals(uri.toString())) {
            holder.memoryCache.removeListener(this);
            holder.diskCache.removeListener(this);
        }
    }
}
