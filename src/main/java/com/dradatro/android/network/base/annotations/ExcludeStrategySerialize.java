/*
 * Gson exclusion strategy used when writing JSON. A field is skipped only when it carries
 * JsonConverting with serialize() false, and unannotated fields are always written.
 */
package com.dradatro.android.network.base.annotations;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ExcludeStrategySerialize implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        JsonConverting jsonConverting = f.getAnnotation(JsonConverting.class);
        return !(jsonConverting == null || jsonConverting.serialize()); // no annotation -> take the field
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is excluded as a whole, so filtering happens per field only.
        return false;
    }
}
