/*
 * Builds cache keys for image requests as a lazily created shared instance. Decoded-bitmap keys
 * combine the source URI, resize, rotation and decode options, and the caller context.
 * Postprocessed keys also add the postprocessor's own key and class name. Encoded and URI keys use
 * only the URI string.
 */
package app.core;

import android.net.Uri;

/**
 * Class responsible for instantiating cache keys from {@link ImageRequest}s.
 */
public final class DefaultCacheKeyFactory implements CacheKeyFactory {
	private static DefaultCacheKeyFactory instance = null;

	/**
	 * Initializes a new {@link DefaultCacheKeyFactory} instance
	 */
	protected DefaultCacheKeyFactory() {
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static DefaultCacheKeyFactory getInstance() {
		if (instance == null) {
			instance = new DefaultCacheKeyFactory();
		}
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.CacheKeyFactory#getBitmapCacheKey(app.core.ImageRequest, java.lang.Object)
	 */
	@Override
	public final CacheKey getBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
		// The two postprocessor slots are null here, so these keys differ from postprocessed ones
		// for the same request.
		return new BitmapMemoryCacheKey(imageRequest.getSourceUri().toString(), imageRequest.getResizeOptions(),
				imageRequest.getRotationOptions(), imageRequest.getImageDecodeOptions(), null, null, callerContext);
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.CacheKeyFactory#getPostprocessedBitmapCacheKey(app.core.ImageRequest, java.lang.Object)
	 */
	@Override
	public final CacheKey getPostprocessedBitmapCacheKey(ImageRequest imageRequest, Object callerContext) {
		String postprocessorName = null;
		CacheKey postprocessorCacheKey = null;
		final Postprocessor postprocessor = imageRequest.getPostprocessor();
		// With no postprocessor, both extra fields stay null and the key matches the plain bitmap
		// key.
		if (postprocessor != null) {
			postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
			postprocessorName = postprocessor.getClass().getName();
		}
		return new BitmapMemoryCacheKey(imageRequest.getSourceUri().toString(), imageRequest.getResizeOptions(),
				imageRequest.getRotationOptions(), imageRequest.getImageDecodeOptions(), postprocessorCacheKey,
				postprocessorName, callerContext);
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.CacheKeyFactory#getEncodedCacheKey(app.core.ImageRequest)
	 */
	@Override
	public final CacheKey getEncodedCacheKey(ImageRequest imageRequest) {
		final Uri sourceUri = imageRequest.getSourceUri();

		// Resize and rotation options are left out, so every variant of one URI shares a single
		// encoded entry.
		return new SimpleCacheKey(sourceUri.toString());
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.CacheKeyFactory#getUriCacheKey(android.net.Uri)
	 */
	@Override
	public final CacheKey getUriCacheKey(Uri uri) {
		return new SimpleCacheKey(uri.toString());
	}
}
