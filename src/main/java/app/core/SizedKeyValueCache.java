/*
 * Wraps another KeyValueCache and passes each get, put, countIf and removeIf call straight
 * through, returning the delegate's result unchanged. It also keeps a Callback2 supplied at
 * construction.
 */
package app.core;

import com.android.internal.util.Predicate;

public final class SizedKeyValueCache<K, V> implements KeyValueCache<K, V> {
    private final KeyValueCache<K, V> delegate;
    private final Callback2 sizer;

    public SizedKeyValueCache(KeyValueCache<K, V> keyValueCache, Callback2 callback2) {
        this.delegate = keyValueCache;
        this.sizer = callback2;
    }

    @Override
    public final CloseableReference<V> get(K k) {
        return this.delegate.get(k);
    }

    @Override
    public final CloseableReference<V> put(K k, CloseableReference<V> obj) {
        // The returned reference is whatever the delegate returns, so ownership of the passed and
        // returned CloseableReference follows the delegate's rules.
        return this.delegate.put(k, obj);
    }

    @Override
    public final int countIf(Predicate<K> predicate) {
        return this.delegate.countIf(predicate);
    }

    @Override
    public final boolean removeIf(Predicate<K> predicate) {
        return this.delegate.removeIf(predicate);
    }
}
