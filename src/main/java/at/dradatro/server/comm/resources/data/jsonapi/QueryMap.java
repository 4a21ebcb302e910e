/*
 * Turns an object's own non-static, non-final fields into query parameters by reflection. toMap
 * skips null values and empty lists, joins list elements with commas, and keys each value by
 * getKey() plus the field name converted to snake case. Subclasses supply the key prefix and may
 * narrow the field set by overriding getFieldsForMap.
 */
package at.dradatro.server.comm.resources.data.jsonapi;

import com.dradatro.android.network.base.Utils;
import com.dradatro.android.network.base.annotations.QueryMapName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class QueryMap {

	protected abstract String getKey();

	public Map<String, String> toMap() {
		Map<String, String> queryMap = new HashMap<>();
		try {
			Field[] fields = getFieldsForMap();
			// An override that returns null yields an empty map rather than an error.
			if (fields == null) {
				return Collections.emptyMap();
			}

			for (Field f : fields) {
				// Ignore static and final fields.
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}

				// To access non-public members.
				f.setAccessible(true);
				Object objectValue = f.get(this);
				if (objectValue == null) {
					continue;
				}

				String value = null;
				// A list becomes one comma-joined value, so a list holding 3 and 7 is sent as 3,7;
				// an empty list adds no entry.
				if (objectValue instanceof List) {
					List objectValueList = (List) objectValue;
					if (objectValueList.isEmpty()) {
						continue;
					}
					StringBuilder multiValue = null;
					boolean isFirst = true;
					for (Object objectValueInList : objectValueList) {
						if (isFirst) {
							multiValue = new StringBuilder();
							isFirst = false;
						} else {
							multiValue.append(",");
						}
						// A null list element throws here, which is rethrown at the catch
						// below.
						multiValue.append(objectValueInList.toString());
					}
					value = multiValue.toString();
				} else {
					value = objectValue.toString();
				}

				String snakeCaseAttributeKey = Utils.camelCaseToSnakeCase(getFieldName(f));
				// Keys have the form prefix[name], so two fields that resolve to the same name
				// overwrite each other, and the one that comes later in getDeclaredFields order
				// wins.
				queryMap.put(getKey() + "[" + snakeCaseAttributeKey + "]", value);
			}
		} catch (Exception e) {
			// Any error is rethrown, so no parameter is silently missing from the result.
			throw new IllegalStateException("Could not build query map", e);
		}

		if (queryMap.isEmpty()) {
			return Collections.emptyMap();
		}
		return queryMap;
	}

	private String getFieldName(Field field) {
		String fieldName = null;
		QueryMapName queryMapName = field.getAnnotation(QueryMapName.class);
		if (queryMapName != null) {
			fieldName = queryMapName.value();
			if (fieldName != null && !fieldName.isEmpty()) {
				return fieldName;
			}
		}
		// Without annotation return the field name.
		return field.getName();
	}

	protected Field[] getFieldsForMap() {
		// Only fields declared by the runtime class itself are returned, not those it inherits
		// from superclasses.
		return getClass().getDeclaredFields();
	}
}
