/*
 * Mutable holder that ComponentProvider fills in and hands, as one object, to every AdapterFactory
 * it creates.
 */
package app.core;

import android.content.res.Resources;

import java.util.concurrent.Executor;

public final class DecodeContext
{
	Resources mResources;
	ArrayPool arrayPool;
	ValueProvider2<Boolean> enabledProvider;

	MediaCache mediaCache;
	Executor executor;
	ItemList<DecoderResult> loaderQueue;

	KeyValueCache<CacheKey, CacheValue> resourceCache;
}
