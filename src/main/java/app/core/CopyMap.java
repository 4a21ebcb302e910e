package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Hash map initialized with a copy of the given map.
 */
public final class CopyMap<K, V> extends HashMap<K, V> {

    /**
     * Entries are copied at construction; later changes to the source map are not reflected.
     */
    public CopyMap(Map<? extends K, ? extends V> other) {
        super(other);
    }

}
