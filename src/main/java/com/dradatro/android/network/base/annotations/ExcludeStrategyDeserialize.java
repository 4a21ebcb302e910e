/*
 * Gson exclusion strategy used when reading JSON. A field is skipped only when it carries
 * JsonConverting with deserialize() false, and unannotated fields are always read.
 */
package com.dradatro.android.network.base.annotations;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ExcludeStrategyDeserialize implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        JsonConverting jsonConverting = f.getAnnotation(JsonConverting.class);
        return !(jsonConverting == null || jsonConverting.deserialize()); // no annotation -> take the field
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is excluded as a whole, so filtering happens per field only.
        return false;
    }
}
