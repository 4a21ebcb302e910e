/*
 * Estimates a cache entry's size by casting it to CacheValue and returning its byte size; any
 * other type throws ClassCastException.
 */
package app.core;

/**
 * 缓存值大小计算器
 */
public final class SizeCalculator implements SizeEstimator {

    @Override
    public final int sizeOf(Object k) {
        return ((CacheValue) k).getSizeInBytes();
    }
}
