/*
 * Supplies memory cache parameters with a size tiered by the device's per-app memory class.
 */
package app.core;

import android.app.ActivityManager;
import android.os.Build;

/**
 * Params for a memory cache
 */
public final class MemoryCacheParamsSupplier implements ValueProvider2 {
	private final ActivityManager activityManager;

	public MemoryCacheParamsSupplier(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	@Override
	public final Object get() {
		final int maxMemory = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
		final int maxSize;
		// Examples: a memory class of 48 MB is under 64 MB, giving 6 MB; a class of 256 MB gives
		// 256 / 4 = 64 MB on API 11 and up.
		if (maxMemory < 32 * 1024 * 1024) {
			maxSize = 4 * 1024 * 1024;
		} else if (maxMemory < 64 * 1024 * 1024) {
			maxSize = 6 * 1024 * 1024;
		} else {
			maxSize = Build.VERSION.SDK_INT < 11 ? 8 * 1024 * 1024 : maxMemory / 4;
		}

		final MemoryCacheParams ealyTextureCache =
				new MemoryCacheParams(maxSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE);
		return ealyTextureCache;
	}
}
