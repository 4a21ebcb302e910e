package com.dradatro.android.common.util;

import com.google.gson.Gson;

/**
 * Stores a setting of any Gson-serialisable type as its JSON string.
 */
public class GsonDataMapper<T> implements SettingValueMapper<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    public GsonDataMapper(Class<T> type) {
        this.type = type;
    }

    @Override
    public T to(String value) {
        return GSON.fromJson(value, type);
    }

    @Override
    public String from(T value) {
        return GSON.toJson(value);
    }
}
