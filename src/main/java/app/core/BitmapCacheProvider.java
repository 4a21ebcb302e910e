/*
 * Builds an LruBitmapCache sized from the heap limit clamped to int: 1 MiB below 16 MiB, 2 MiB
 * below 32 MiB, otherwise 4 MiB, with a last argument of one eighth of that size.
 */
package app.core;

public final class BitmapCacheProvider implements ValueProvider2 {
    @Override
    public final Object get() {
        int i;
        int min = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
        if (min < 16777216) {
            i = 1048576;
        } else if (min < 33554432) {
            i = 2097152;
        } else {
            i = 4194304;
        }
        return new LruBitmapCache(i, Integer.MAX_VALUE, i, i / 8);
    }
}
