/*
 * Gson exclusion strategy that skips a field only when it carries @SerializeOptions with serialize
 * set to false. deserialize() is not read here, and no class is ever skipped.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class SerializeExclusionStrategy implements ExclusionStrategy {

    @Override
    public final boolean shouldSkipField(FieldAttributes f) {
        SerializeOptions serializeOptions = f.getAnnotation(SerializeOptions.class);
        return serializeOptions != null && !serializeOptions.serialize();
    }

    @Override
    public final boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
