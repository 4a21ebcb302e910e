/*
 * Supplies AdapterFactory instances built from the shared ConfigBuilder. The constructor fills in
 * the builder's loader config and image parameters if they are not set yet, then packs resources,
 * caches, array pool and main-thread executor into one DecodeContext that every factory shares.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import java.util.Set;

public final class ComponentProvider implements ValueProvider2
{
	final Context mContext;
	final ConfigHolder configHolder;
	final DecodeContext decodeContext;

	final Set<ImageRequestListener> listeners;

	public ComponentProvider(Context ctx)
	{
		this(ctx, ConfigBuilder.getInstance());
	}

	private ComponentProvider(Context ctx, ConfigBuilder configBuilder)
	{
		mContext = ctx;

		configHolder = configBuilder.getConfigHolder();

		// The loader config is built first because createParameters needs it, and both are stored
		// back on the builder so later providers reuse them.
		if (configBuilder.imageParameters == null) {
			if (configBuilder.loaderConfig == null) {
				configBuilder.loaderConfig = ConfigBuilder.buildLoaderConfig(configBuilder.mConfig.loaderSettings, configBuilder.getLoaderOptions());
			}
			configBuilder.imageParameters = ResourceLoader.createParameters(configBuilder.loaderConfig, configBuilder.mConfig.imageSettings);
		}
		ImageParameters imageParameters = configBuilder.imageParameters;
		// Without image parameters the decode context gets a null array pool.
		ArrayPool arrayPool = imageParameters != null ? imageParameters.getArrayPool() : null;

		decodeContext = new DecodeContext();
		DecodeContext decodeContext = this.decodeContext;
		Resources resources = ctx.getResources();
		MediaCache mediaCache = MediaCache.getInstance();
		MainThreadExecutor executor = MainThreadExecutor.getInstance();
		KeyValueCache<CacheKey, CacheValue> resourceCache = configHolder.resourceCache;
		{
			decodeContext.mResources = resources;
			decodeContext.mediaCache = mediaCache;
			decodeContext.arrayPool = arrayPool;
			decodeContext.executor = executor;
			decodeContext.resourceCache = resourceCache;
			decodeContext.loaderQueue = null;
			decodeContext.enabledProvider = null;
		}

		listeners = null;
	}

	@Override
	public final Object get()
	{
		// Each call makes a new factory, but all of them share this provider's decode context and
		// config holder, and listeners are always null.
		return new AdapterFactory(mContext, decodeContext, configHolder, listeners);
	}
}
