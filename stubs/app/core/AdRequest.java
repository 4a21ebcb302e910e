/* Stand-in for the React Native engine's image pipeline caches (the engine cannot run on this JVM): in-memory, keyed by image URI. */
package app.core;

import android.net.Uri;

/** A request for one image, identified by its URI. */
public final class AdRequest {
    public final Uri uri;

    private AdRequest(Uri uri) {
        this.uri = uri;
    }

    public static AdRequest fromUri(Uri uri) {
        return new AdRequest(uri);
    }
}
