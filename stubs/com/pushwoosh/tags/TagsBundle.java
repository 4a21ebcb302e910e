// Stand-in for the Pushwoosh SDK's tag set (not served).
package com.pushwoosh.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsBundle {
    private final Map<String, Object> map;

    private TagsBundle(Map<String, Object> map) {
        this.map = Collections.unmodifiableMap(new HashMap<>(map));
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public static class Builder {
        private final Map<String, Object> map = new HashMap<>();

        public Builder putString(String key, String value) {
            map.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            map.put(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            map.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            map.put(key, value);
            return this;
        }

        public Builder putDate(String key, Date value) {
            map.put(key, value);
            return this;
        }

        public Builder putList(String key, List<String> value) {
            map.put(key, value == null ? null : new ArrayList<>(value));
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(map);
        }
    }
}
