/*
 * Adds a one-time migration to the SharedPreferences storage, run lazily before each load. A
 * version number under its own key records whether it has run. Version 0, which is also the value
 * when the key is absent, triggers migrateToV1, which rewrites six numeric properties stored as
 * strings into their native types. Stores, removals and hasProperty never trigger migration.
 */
package com.dradatro.android.user.model.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * This class implements the actual logic for persisting the user to SharedPreferences.
 */
public class UserSharedPrefStorage extends SharedPrefStorage {

    private final static String KEY_STORAGE_VERSION = "userStorageVersion";
    private final static int CURRENT_VERSION        = 1;

    public UserSharedPrefStorage(Context context) {
        super(context);
    }

    @Override
    public <T> T loadProperty(@NonNull String key, @NonNull Class<T> propertyClass) {
        // Migrating first keeps loadProperty from calling getFloat, getInt or getLong on a value
        // held as a string, which SharedPreferences rejects with a ClassCastException.
        migrate();
        return super.loadProperty(key, propertyClass);
    }

    /**
     * Migrates to the current version of the SharedPreferences storage.
     */
    private void migrate() {
        SharedPreferences sharedPref = getSharedPref();
        // The unlocked check keeps later loads cheap, and re-reading the version inside the lock
        // makes racing threads migrate only once.
        if (sharedPref.getInt(KEY_STORAGE_VERSION, 0) != CURRENT_VERSION) {
            synchronized (this) {
                int currentVersion = sharedPref.getInt(KEY_STORAGE_VERSION, 0);
                if (currentVersion == 0) {
                    migrateToV1();
                    currentVersion++;
                    sharedPref.edit().putInt(KEY_STORAGE_VERSION, currentVersion).apply();
                }
            }
        }
    }

    private void migrateToV1() {
        SharedPreferences sharedPref = getSharedPref();
        // classes and keys are parallel arrays: classes[j] is the target type of keys[j], so both
        // need the same length and order.
        Class<?>[] classes = {Float.class, Float.class, Integer.class, Integer.class, Integer.class, Long.class};
        String[] keys = {"Height", "Weight", "UnitSystem", "UnitSystemTemperature", "UnitSystemWeight", "createdAt"};

        SharedPreferences.Editor editor = sharedPref.edit();

        for (int j = 0; j < keys.length; j++) {
            String key = keys[j];
            Class<?> propertyClass = classes[j];

            // Only values held as strings are converted. For example, "Height" stored as "72.5"
            // becomes the float 72.5, while absent or already numeric keys are left alone.
            if (sharedPref.getAll().get(key) instanceof String) {
                String value = sharedPref.getString(key, null);
                // Removal and put share one editor, and SharedPreferences applies removals before
                // puts, so the parsed value survives.
                editor.remove(key);
                if (value != null) {
                    try {
                        if (Float.class == propertyClass) {
                            editor.putFloat(key, Float.parseFloat(value));
                        } else if (Integer.class == propertyClass) {
                            editor.putInt(key, Integer.parseInt(value));
                        } else if (Long.class == propertyClass) {
                            editor.putLong(key, Long.parseLong(value));
                        }
                    } catch (NumberFormatException e) {
                        // not a number; the removal above drops it
                    }
                }
            }
        }
        editor.apply();
    }
}
