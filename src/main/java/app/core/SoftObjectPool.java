/*
 * Pools values through soft references, so the garbage collector may clear a pooled value at any
 * time. push wraps a value in an entry on the inherited available queue, reusing an entry from
 * recycledEntries when there is one. pop takes the head entry, clears its references and moves it
 * back to recycledEntries.
 */
package app.core;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

final class SoftObjectPool<V> extends ObjectPool<V> {
    private LinkedList<PoolEntry<V>> recycledEntries = new LinkedList();

    public SoftObjectPool(int maxElements, int poolSize) {
        super(maxElements, poolSize, 0);
    }

    @Override
    public final V pop() {
        // The available queue must be non-empty, because poll returns null on an empty queue and
        // the next line would throw. pop can also return null when the referent was already
        // collected.
        PoolEntry<V> poolEntry = (PoolEntry) this.available.poll();
        Object result = poolEntry.valueRef == null ? null : poolEntry.valueRef.get();
        if (poolEntry.valueRef != null) {
            poolEntry.valueRef.clear();
            poolEntry.valueRef = null;
        }
        if (poolEntry.valueRef1 != null) {
            poolEntry.valueRef1.clear();
            poolEntry.valueRef1 = null;
        }
        if (poolEntry.valueRef2 != null) {
            poolEntry.valueRef2.clear();
            poolEntry.valueRef2 = null;
        }
        this.recycledEntries.add(poolEntry);
        return (V) result;
    }

    final void push(V gradientDrawable) {
        PoolEntry<V> poolEntry = (PoolEntry) this.recycledEntries.poll();
        if (poolEntry == null) {
            poolEntry = new PoolEntry();
        }
        poolEntry.valueRef = new SoftReference<V>(gradientDrawable);
        poolEntry.valueRef1 = new SoftReference<V>(gradientDrawable);
        poolEntry.valueRef2 = new SoftReference<V>(gradientDrawable);
        this.available.add(poolEntry);
    }
}
