package app.core;

import com.facebook.common.memory.PooledByteBuffer;

/**
 * Size estimator for values that are pooled byte buffers; only use it where all values are
 * pooled byte buffers.
 */
public final class PooledBufferSizer implements SizeEstimator {
        @Override
        public int sizeOf(Object value) {
            // Unchecked cast: any value not a PooledByteBuffer throws ClassCastException.
            return ((PooledByteBuffer) value).size();
        }
    }
