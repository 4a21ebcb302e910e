package app.core;

import android.util.SparseIntArray;

public final class PoolParams {

    public final int maxSizeSoftCap;
    public final int maxSizeHardCap;
    public final SparseIntArray bucketSizes;

    public final int minBucketSize;
    public final int maxBucketSize;
    public final int maxNumThreads;

    /**
     * Creates the instance with minBucketSize 0, maxBucketSize {@link Integer#MAX_VALUE} and maxNumThreads -1.
     */
    public PoolParams(int maxSizeSoftCap, int maxSizeHardCap, SparseIntArray bucketSizes) {
        this(maxSizeSoftCap, maxSizeHardCap, bucketSizes, 0, Integer.MAX_VALUE, -1);
    }

    /**
     * Requires 0 <= maxSizeSoftCap <= maxSizeHardCap, else IllegalStateException; maxSizeSoftCap == maxSizeHardCap is allowed. The other
     * fields are stored unchecked.
     */
    public PoolParams(int maxSizeSoftCap, int maxSizeHardCap, SparseIntArray bucketSizes, int minBucketSize, int maxBucketSize, int maxNumThreads) {
        if (maxSizeSoftCap < 0 || maxSizeHardCap < maxSizeSoftCap) {
            throw new IllegalStateException();
        }

        this.maxSizeSoftCap = maxSizeSoftCap;
        this.maxSizeHardCap = maxSizeHardCap;
        this.bucketSizes = bucketSizes;
        this.minBucketSize = minBucketSize;
        this.maxBucketSize = maxBucketSize;
        this.maxNumThreads = maxNumThreads;
    }
}
