package com.dradatro.android.user.model.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Where the user's properties are kept (SharedPrefStorage on the device, EmptyStorage before one
 * is set).
 */
public interface Storage {
    <T> void storeProperty(@NonNull String key, @NonNull Class<T> propertyClass, @Nullable T value);

    <T> T loadProperty(@NonNull String key, @NonNull Class<T> propertyClass);

    void removeProperty(@NonNull String key);

    boolean hasProperty(@NonNull String key);
}
