/*
 * Decodes an image from an AdResponse into a Bitmap that reuses memory from a BitmapPool, and
 * returns it in a CloseableReference tied to that pool. Both loadBitmap variants first measure the
 * image with createDecodeOptions. decodeFromStream then borrows a pooled Bitmap sized for those
 * bounds, plus a 16 KB scratch buffer from the shared byte-buffer pool. If decoding with a config
 * other than ARGB_8888 throws, the load is retried once with ARGB_8888. The length-aware variant
 * can also cut the stream at a given length and add a JPEG end marker when the bytes lack one.
 */
package app.core;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.Pools;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imageutils.BitmapUtil;

import java.io.InputStream;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PooledBitmapDecoder2 implements BitmapLoader {

	private static final byte[] JPEG_EOI_MARKER = {(byte) 0xFF, (byte) 0xD9};

	final Pools.SynchronizedPool<ByteBuffer> byteBufferPool;
	private final BitmapPool             bitmapPool;


	/**
	 * Pre-fills the shared pool with numBitmaps scratch buffers of 16 KB each, so 3 gives 48 KB;
	 * decodeFromStream allocates more when the pool runs empty.
	 */
	public PooledBitmapDecoder2(BitmapPool bitmapPool, int numBitmaps, Pools.SynchronizedPool byteBufferPool) {
		this.bitmapPool = bitmapPool;
		this.byteBufferPool = byteBufferPool;

		for (int i = 0; i < numBitmaps; i++) {
			this.byteBufferPool.release(ByteBuffer.allocate(16 * 1024));
		}
	}

	@Override
	public final CloseableReference<Bitmap> loadBitmap(AdResponse ad, Bitmap.Config globalDefaultConfig) {
		Bitmap.Config bitmapConfig = globalDefaultConfig;
		while (true) {
			BitmapFactory.Options options = createDecodeOptions(ad, bitmapConfig);
			// With ARGB_8888 already in use there is nothing left to fall back to, so a failure is
			// rethrown; otherwise the loop runs a second time with ARGB_8888, and that pass cannot
			// fall back again.
			final boolean noFallback = options.inPreferredConfig == Bitmap.Config.ARGB_8888;
			try {
				InputStream imageData = ad.getInputStream();
				return decodeFromStream(imageData, options);
			} catch (RuntimeException e) {
				if (noFallback) {
					throw e;
				} else {
					bitmapConfig = Bitmap.Config.ARGB_8888;
				}
			}
		}
	}

	/**
	 * Decodes only the first length bytes; for pooled data of the format checked below, length
	 * must be at least 2, since the bytes at length-2 and length-1 are read.
	 */
	@Override
	public final CloseableReference<Bitmap> loadBitmap(
		AdResponse ad,
		Bitmap.Config globalDefaultConfig,
		int length
	) {

		boolean isJpegComplete;
		// Only pooled JPEG data is checked for a trailing EOI marker
		if (ad.imageFormat != com.facebook.imageformat.if_.ˎₛ) {
			isJpegComplete = true;
		} else if (ad.partialData != null) {
			isJpegComplete = true;
		} else {
			if (ad.encodedBufferRef == null) {
				throw new NullPointerException();
			}
			PooledByteBuffer imageBuffer = ad.encodedBufferRef.get();
			// The data counts as complete only if its last two bytes within length are 0xFF then
			// 0xD9, the same pair held in JPEG_EOI_MARKER.
			isJpegComplete = imageBuffer.read(length - 2) == (byte) 0xFF &&
				imageBuffer.read(length - 1) == (byte) 0xD9;
		}

		BitmapFactory.Options options = createDecodeOptions(ad, globalDefaultConfig);
		InputStream imageDataStream = ad.getInputStream();
		if (imageDataStream == null) {
			throw new NullPointerException();
		}
		// Wraps the stream only when the image holds more than length bytes, so size 10000 with
		// length 6000 limits decoding to 6000 bytes.
		if (ad.getSize() > length) {
			imageDataStream = new LengthLimitedInputStream(imageDataStream, length);
		}
		// When the end-marker check failed, JPEG_EOI_MARKER is handed to the stream wrapper to
		// follow the data.
		if (!isJpegComplete) {
			imageDataStream = new EoiAppendingInputStream(imageDataStream, JPEG_EOI_MARKER);
		}
		final boolean noFallback = options.inPreferredConfig == Bitmap.Config.ARGB_8888;
		try {
			return decodeFromStream(imageDataStream, options);
		} catch (RuntimeException e) {
			if (noFallback) {
				throw e;
			}
			// Falls back through the other overload with ARGB_8888, which rereads the full stream
			// without the length limit or added marker and rethrows if that fails too.
			return loadBitmap(ad, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * Runs a bounds-only decode to fill outWidth and outHeight at ad.sampleSize, then turns the
	 * same options into a full-decode request for a mutable bitmap, which inBitmap reuse requires.
	 */
	private static BitmapFactory.Options createDecodeOptions(
		AdResponse ad,
		Bitmap.Config globalDefaultConfig
	) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = ad.sampleSize;
		options.inJustDecodeBounds = true;
		InputStream imageData = ad.getInputStream();
		BitmapFactory.decodeStream(imageData, null, options);
		// A width or height of -1 means the bounds pass could not read the image, so it is
		// rejected before any pooled memory is taken.
		if (options.outWidth == -1 || options.outHeight == -1) {
			throw new IllegalArgumentException();
		}
		options.inJustDecodeBounds = false;
		options.inDither = true;
		options.inPreferredConfig = globalDefaultConfig;
		options.inMutable = true;
		return options;
	}

	/**
	 * Needs options from createDecodeOptions, because the pooled bitmap is picked from their
	 * measured size and preferred config.
	 */
	private CloseableReference<Bitmap> decodeFromStream(
		InputStream inputStream,
		BitmapFactory.Options options
	) {
		if (inputStream == null) {
			throw new NullPointerException();
		}
		// Holds the byte size of the whole bitmap, so 100 x 50 pixels in ARGB_8888 gives 20000,
		// which is the size requested from the pool.
		final int bytesPerPixel = BitmapUtil.getSizeInByteForBitmap(
			options.outWidth,
			options.outHeight,
			options.inPreferredConfig
		);
		Bitmap bitmap = bitmapPool.get(bytesPerPixel);
		if (bitmap == null) {
			throw new NullPointerException("BitmapPool.get returned null");
		}
		options.inBitmap = bitmap;
		// The scratch buffer comes from the shared pool, or is a new 16 KB array when the pool is
		// empty; in both cases the finally block puts it back in the pool.
		ByteBuffer byteBuffer = byteBufferPool.acquire();
		if (byteBuffer == null) {
			byteBuffer = ByteBuffer.allocate(16 * 1024);
		}
		Bitmap decodedBitmap = null;
		try {
			options.inTempStorage = byteBuffer.array();
			decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (RuntimeException e) {
			// On a decode error the borrowed bitmap goes back to the pool before the exception
			// propagates.
			bitmapPool.release(bitmap);
			throw e;
		} finally {
			byteBufferPool.release(byteBuffer);
		}
		// The decode must fill the borrowed bitmap itself. Any other result, null included,
		// returns the borrowed bitmap to the pool, recycles a different decoded bitmap and fails.
		if (bitmap != decodedBitmap) {
			bitmapPool.release(bitmap);
			if (decodedBitmap != null) {
				decodedBitmap.recycle();
			}

			throw new IllegalStateException();
		}
		// The reference owns the bitmap and hands it to bitmapPool when it is closed.
		return CloseableReference.of(decodedBitmap, bitmapPool);
	}
}
