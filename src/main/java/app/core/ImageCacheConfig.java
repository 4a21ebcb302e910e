/*
 * Holds the image pipeline's cache settings and fills each field that the Builder leaves null with
 * a default. Most defaults come from factory or singleton calls. The pooled cache defaults to
 * limits scaled by the maximum heap, and the small pool defaults to fixed values. The public
 * constructors that take a byte ignore it and delegate to private no-byte versions.
 */
package app.core;

import android.util.SparseIntArray;

public final class ImageCacheConfig {

    final PoolParams memoryCache;
    final FileCache fileCache;
    public final PoolParams pool;
    final Marker decoder;
    final PoolParams pooledCache;
    final FileCache diskCache;
    final PoolParams smallPoolCache;
    final FileCache executor;


    /**
     * The byte argument is ignored.
     */
    public ImageCacheConfig(Builder build, byte b) {
        this(build);
    }

    private ImageCacheConfig(Builder build) {
        this.memoryCache = build.memoryCache == null ? CacheDefaults.createDefault() : build.memoryCache;
        this.fileCache = build.fileCache == null ? Singleton.getInstance() : build.fileCache;
        this.pool = build.pool == null ? MemoryCacheSettings.createDefault() : build.pool;
        this.decoder = build.decoder == null ? MarkerFactory.getInstance() : build.decoder;
        if (build.pooledCache == null) {
            // Bucket sizes and their counts; the pool limits depend on the available heap
            SparseIntArray ratiosPool = new SparseIntArray();
            ratiosPool.put(1024, 5);
            ratiosPool.put(2048, 5);
            ratiosPool.put(4096, 5);
            ratiosPool.put(8192, 5);
            ratiosPool.put(16384, 5);
            ratiosPool.put(32768, 5);
            ratiosPool.put(65536, 5);
            ratiosPool.put(131072, 5);
            ratiosPool.put(262144, 2);
            ratiosPool.put(524288, 2);
            ratiosPool.put(1048576, 2);
            // The heap size is capped at Integer.MAX_VALUE before the comparisons. The first
            // argument is 3145728 below 16 MiB of heap, 6291456 below 32 MiB, else 12582912. The
            // second is half the heap below 16 MiB, else three quarters. For a 256 MiB heap
            // (268435456), that gives 12582912 and 268435456 / 4 * 3 = 201326592.
            this.pooledCache = new PoolParams((int)Math.min(Runtime.getRuntime().maxMemory(), 2147483647L) < 16777216 ? 3145728 : ((int)Math.min(Runtime.getRuntime().maxMemory(), 2147483647L) < 33554432 ? 6291456 : 12582912), (int)Math.min(Runtime.getRuntime().maxMemory(), 2147483647L) < 16777216 ? (int)Math.min(Runtime.getRuntime().maxMemory(), 2147483647L) / 2 : (int)Math.min(Runtime.getRuntime().maxMemory(), 2147483647L) / 4 * 3, ratiosPool);
        } else {
            this.pooledCache = build.pooledCache;
        }

        this.diskCache = build.diskCache == null ? Singleton.getInstance() : build.diskCache;
        if (build.smallPoolCache == null) {
            // One 16384-byte bucket with count 5, so the first argument 81920 equals 5 × 16384;
            // the second is 1048576.
            SparseIntArray ratiosSmallPool = new SparseIntArray();
            ratiosSmallPool.put(16384, 5);
            this.smallPoolCache = new PoolParams(81920, 1048576, ratiosSmallPool);
        } else {
            this.smallPoolCache = build.smallPoolCache;
        }
        this.executor = build.executor == null ? Singleton.getInstance() : build.executor;
    }


    /**
     * Fields stay package-private for the config constructor to read; any left null get the
     * defaults above.
     */
    public static final class Builder {
        PoolParams memoryCache;
        FileCache fileCache;
        PoolParams pool;
        Marker decoder;
        PoolParams pooledCache;
        FileCache diskCache;
        PoolParams smallPoolCache;
        FileCache executor;


        /**
         * The byte argument is ignored.
         */
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }

    }
}
