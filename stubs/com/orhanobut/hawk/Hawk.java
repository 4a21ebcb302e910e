/* Stand-in for Hawk 1.x (not served by Maven Central): a key-value store in the shared preferences file "HAWK", unencrypted; only the members the app calls. */
package com.orhanobut.hawk;

import android.content.Context;

public final class Hawk {
    static Storage storage;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    public static boolean isBuilt() {
        return storage != null;
    }

    /** The stored value of the key, or null when there is none (or Hawk is not built). */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return storage == null ? null : (T) storage.get(key);
    }

    public static void destroy() {
        storage = null;
    }
}
