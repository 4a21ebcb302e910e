/*
 * Builds default pool parameters scaled by the CPU count, with a total of 4 MiB per core and
 * bucket sizes from 128 KiB to 4 MiB.
 */
package app.core;

import android.util.SparseIntArray;

public final class MemoryCacheSettings {

    // CPU数量
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static SparseIntArray buildSizeMap(final int poolSize) {
        final SparseIntArray result = new SparseIntArray();
        // Doubling from 128 KiB up to 4 MiB gives six bucket sizes (128K, 256K, 512K, 1M, 2M, 4M),
        // and each maps to the same count.
        for (int current = 128 * 1024; current <= 4 * 1024 * 1024; current *= 2) {
            result.put(current, poolSize); // 每个大小都对应poolSize
        }
        return result;
    }

    public static PoolParams createDefault() {
        final int staticPoolSize = 4 * 1024 * 1024;
        // poolSize为staticPoolSize的CPU数量倍
        final int poolSize = staticPoolSize * CPU_COUNT;
        final int maxPoolSize = CPU_COUNT;
        return new PoolParams(staticPoolSize, poolSize, buildSizeMap(maxPoolSize), 128 * 1024, 4 *
                1024 * 1024, CPU_COUNT);
    }
}
