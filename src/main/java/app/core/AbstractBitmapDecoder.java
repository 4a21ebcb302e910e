/*
 * Decodes pooled JPEG bytes into bitmaps and hands each result out as a counted reference. Both
 * loadBitmap overloads build decode options from the response's sample size and the requested
 * config, clone the byte-buffer reference, and delegate to a subclass decode method: decodeJpeg
 * for the plain path, decodeJpegSampled when a screen width is supplied. Every decoded bitmap then
 * passes through toReference, which registers it with the shared BitmapCounter. Subclasses can use
 * isCompleteJpeg to check whether a buffer ends with the end-of-image marker.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.common.TooManyBitmapsException;
import com.facebook.imagepipeline.nativecode.Bitmaps;

abstract class AbstractBitmapDecoder implements BitmapLoader {
    protected static final byte[] JPEG_EOI_MARKER;
    /**
     * Counts live bitmaps. toReference must register each decoded bitmap here before wrapping it.
     */
    private final BitmapCounter bitmapCounter = BitmapCounterFactory.getInstance();

    abstract Bitmap decodeJpeg(CloseableReference<PooledByteBuffer> closeableReference, BitmapFactory.Options options);

    abstract Bitmap decodeJpegSampled(CloseableReference<PooledByteBuffer> closeableReference, int i, BitmapFactory.Options options);

    // JPEG end-of-image marker (0xFF 0xD9).
    static {
        byte[] bArr = new byte[2];
        bArr[0] = (byte) -1;
        bArr[1] = (byte) -39;
        JPEG_EOI_MARKER = bArr;
    }

    AbstractBitmapDecoder() {
    }

    @Override
    public CloseableReference<Bitmap> loadBitmap(AdResponse adData, Bitmap.Config config) {
        BitmapFactory.Options options = createDecodeOptions(adData.sampleSize, config);
        // Cloning gives this call its own reference, so the finally block can close it without
        // touching the caller's reference. A null clone means the response has no usable buffer,
        // and the call fails at once with a NullPointerException.
        CloseableReference<PooledByteBuffer> adImage = CloseableReference.cloneOrNull(adData.pooledByteBuffer);
        if (adImage == null) {
            throw new NullPointerException();
        }
        try {
            Bitmap result = decodeJpeg(adImage, options);
            return toReference(result);
        } finally {
            // This runs whether decoding succeeds or throws, so the cloned reference never
            // outlives the call.
            CloseableReference.closeSafely(adImage);
        }
    }

    @Override
    public CloseableReference<Bitmap> loadBitmap(AdResponse adData, Bitmap.Config config, int screenWidth) {
        BitmapFactory.Options options = createDecodeOptions(adData.sampleSize, config);
        CloseableReference<PooledByteBuffer> adImage = CloseableReference.cloneOrNull(adData.pooledByteBuffer);
        if (adImage == null) {
            throw new NullPointerException();
        }
        try {
            // The screen width goes to the subclass as its int argument, alongside the same
            // options the unsampled path uses.
            Bitmap result = decodeJpegSampled(adImage, screenWidth, options);
            return toReference(result);
        } finally {
            CloseableReference.closeSafely(adImage);
        }
    }

    private static BitmapFactory.Options createDecodeOptions(int inSampleSize, Bitmap.Config inPreferredConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = inPreferredConfig;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = inSampleSize;
        if (Build.VERSION.SDK_INT >= 11) {
            // inMutable is only set on API level 11 and above. On older devices it stays at its
            // default.
            options.inMutable = true;
        }
        return options;
    }

    protected static boolean isCompleteJpeg(CloseableReference<PooledByteBuffer> imageBytesRef, int length) {
        PooledByteBuffer imageBytes = imageBytesRef.get();
        // The length of at least 2 is checked first, so the reads never use a negative index. With
        // length 10, bytes 8 and 9 are compared against the two JPEG_EOI_MARKER values. With
        // length 1, the method returns false without reading anything.
        return length >= 2 && imageBytes.read(length + -2) == (byte) -1 && imageBytes.read(length + -1) == (byte) -39;
    }

    public CloseableReference<Bitmap> toReference(Bitmap bitmap) {
        try {
            Bitmaps.ʼ(bitmap);
        } catch (Exception e) {
            // On failure the bitmap is recycled before the exception is rethrown, so the pixels
            // are freed even though the caller never receives them.
            bitmap.recycle();
            ExceptionUtils.propagateIfPossible(e);
            throw new RuntimeException(e);
        }
        if (!this.bitmapCounter.increase(bitmap)) {
            // When the counter refuses the bitmap, it is recycled and a TooManyBitmapsException
            // signals that the limit was reached.
            bitmap.recycle();
            throw new TooManyBitmapsException();
        }
        return CloseableReference.of(bitmap, this.bitmapCounter.maxCount);
    }
}
