/*
 * Copies the top-level entries of a JSONObject into a React Native WritableMap, keeping only
 * string, integer and boolean values.
 */
package app.core;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class JsonConverter {
    /**
     * Other value types are dropped without a log. For {"a":"x","b":2,"c":1.5,"d":true}, the
     * result holds a, b and d; a nested object, an array, JSON null or a number stored as Long is
     * skipped too.
     */
    public static final WritableMap jsonToWritableMap(JSONObject jsonObject) {
        WritableMap result = (WritableMap) new WritableNativeMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object jsonValue = jsonObject.get(key);
                if (jsonValue instanceof String) {
                    result.putString(key, (String) jsonValue);
                } else if (jsonValue instanceof Integer) {
                    result.putInt(key, ((Number) jsonValue).intValue());
                } else if (jsonValue instanceof Boolean) {
                    result.putBoolean(key, ((Boolean) jsonValue).booleanValue());
                }
            } catch (JSONException e) {
                StringCompanionObject stringLocale = StringCompanionObject.INSTANCE;
                String format = String.format("jsonObjectToWritableMap: Failed to add %s to WritableMap", Arrays.copyOf(new Object[]{key}, 1));
                Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                Logger.tag("contentConverter").e(format);
            }
        }
        return result;
    }
}
