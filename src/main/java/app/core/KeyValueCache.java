/*
 * Cache from keys to CloseableReference values, with lookup, insertion, and counting or removing
 * the keys that match a predicate.
 */
package app.core;

import com.android.internal.util.Predicate;

public interface KeyValueCache<K, V> {
    int countIf(Predicate<K> predicate);

    CloseableReference<V> get(K k);

    CloseableReference<V> put(K k, CloseableReference<V> closeableReference);

    boolean removeIf(Predicate<K> predicate);
}
