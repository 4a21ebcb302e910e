package com.dradatro.android.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a typeface from the app's assets once and hands out the cached instance afterwards.
 */
public class TypefaceUtil {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getAndCache(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }
}
