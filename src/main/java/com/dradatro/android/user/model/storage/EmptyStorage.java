/*
 * Implements Storage with no backing store: stores and removals are dropped, every load returns
 * null and hasProperty always reports false, so callers can run without persistence.
 */
package com.dradatro.android.user.model.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A no-operation storage.
 */
public class EmptyStorage implements Storage {
    @Override
    public <T> void storeProperty(@NonNull String key, @NonNull Class<T> propertyClass, @Nullable T value) {

    }

    @Override
    public <T> T loadProperty(@NonNull String key, @NonNull Class<T> propertyClass) {
        return null;
    }

    @Override
    public void removeProperty(@NonNull String key) {

    }

    @Override
    public boolean hasProperty(@NonNull String key) {
        return false;
    }
}
