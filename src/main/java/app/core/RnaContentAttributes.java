package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * One immutable attribute, rna_content_version. The version is not null-checked, and singletonMap
 * accepts a null value.
 */
public final class RnaContentAttributes extends CrmAttributes {
    private static Map<String, Object> createAttributes(String contentVersion) {
        KeyValue<String, Object> pair = new KeyValue<>("rna_content_version", contentVersion);
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        Map<String, Object> singletonMap = Collections.singletonMap(pair.first, pair.second);
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si…(pair.first, pair.second)");
        return singletonMap;
    }

    public RnaContentAttributes(String contentVersion) {
        super(createAttributes(contentVersion));
    }
}
