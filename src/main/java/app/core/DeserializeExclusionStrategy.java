/*
 * Tells Gson to skip, during deserialization only, any field whose SerializeOptions annotation
 * sets deserialize to false; unannotated fields and all classes are kept.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class DeserializeExclusionStrategy implements ExclusionStrategy {
    @Override
    public final boolean shouldSkipField(FieldAttributes fieldAttributes) {
        SerializeOptions options = fieldAttributes.getAnnotation(SerializeOptions.class);
        return options != null && !options.deserialize();
    }

    @Override
    public final boolean shouldSkipClass(Class<?> cls) {
        return false;
    }
}
