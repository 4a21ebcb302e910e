/*
 * CRM attributes that hold a single rna_content_version entry with the given content version.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.Collections;
import java.util.Map;

public final class RnaContentAttributes extends CrmAttributes {
    /**
     * Builds an immutable one-entry map. A null contentVersion is stored as a null value, since
     * only the pair itself is checked.
     */
    private static Map<String, Object> createAttributes(String contentVersion) {
        Pair<String, Object> pair = new Pair<>("rna_content_version", contentVersion);
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        Map<String, Object> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si…(pair.first, pair.second)");
        return singletonMap;
    }

    public RnaContentAttributes(String contentVersion) {
        super(createAttributes(contentVersion));
    }
}
