/*
 * Pool of arrays that adds fetching one by an int argument.
 */
package app.core;

public interface ArrayPool<V> extends Pool<V> {
    V get(int i);

    @Override
    void release(V v);
}
