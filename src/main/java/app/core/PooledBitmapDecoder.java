/*
 * Decodes JPEG data from a pooled byte buffer. It copies the data into a byte array borrowed from
 * pools.bytePool, decodes that array with BitmapFactory through an instrumentation wrapper, and
 * closes the array's reference in a finally block. decodeJpeg copies the whole buffer, while
 * decodeJpegSampled copies only the first length bytes and closes an incomplete JPEG with an
 * end-of-image marker.
 */
package app.core;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.memory.PooledByteBuffer;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

@TargetApi(19)
public final class PooledBitmapDecoder extends AbstractBitmapDecoder {
    private final Pools pools;

    public PooledBitmapDecoder(Pools pools) {
        this.pools = pools;
    }

    @Override
    protected final Bitmap decodeJpegSampled(CloseableReference<PooledByteBuffer> imageRef, int length, BitmapFactory.Options options) {
        // isCompleteJpeg decides whether the marker is needed; this array serves only as a
        // non-null flag.
        byte[] oomAvoidanceBuffer = isCompleteJpeg(imageRef, length) ? null : JPEG_EOI_MARKER;
        PooledByteBuffer ref = imageRef.get();
        boolean fits = length <= ref.size();
        // Asking for more bytes than the buffer holds throws before any pool array is taken.
        if (!fits) {
            throw new IllegalArgumentException();
        }
        Pools pools = this.pools;
        // The two extra bytes leave room for the marker. For example, length 1000 requests 1002,
        // and an incomplete image then decodes 1002 bytes.
        CloseableReference<byte[]> reference = CloseableReference.of(pools.bytePool.get(length + 2), pools.releaser);
        try {
            byte[] regularBuffer = reference.get();
            ref.read(0, regularBuffer, 0, length);
            if (oomAvoidanceBuffer != null) {
                // append the JPEG end-of-image marker (0xFF 0xD9)
                regularBuffer[length] = -1;
                regularBuffer[length + 1] = -39;
                length += 2;
            }
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(regularBuffer, 0, length, options);
            if (bitmap != null) {
                return bitmap;
            }
            // BitmapFactory returns null for data it cannot decode; that case becomes a
            // NullPointerException.
            throw new NullPointerException(String.valueOf("BitmapFactory returned null"));
        } finally {
            CloseableReference.closeQuietly(reference);
        }
    }

    @Override
    protected final Bitmap decodeJpeg(CloseableReference<PooledByteBuffer> imageRef, BitmapFactory.Options options) {
        PooledByteBuffer ref = imageRef.get();
        int size = ref.size();
        Pools pools = this.pools;
        CloseableReference<byte[]> reference = CloseableReference.of(pools.bytePool.get(size), pools.releaser);
        try {
            byte[] regularBuffer = reference.get();
            ref.read(0, regularBuffer, 0, size);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(regularBuffer, 0, size, options);
            if (bitmap != null) {
                return bitmap;
            }
            throw new NullPointerException(String.valueOf("BitmapFactory returned null"));
        } finally {
            CloseableReference.closeQuietly(reference);
        }
    }
}
