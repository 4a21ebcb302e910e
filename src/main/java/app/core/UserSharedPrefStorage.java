/*
 * Adds a one-time migration in front of every load from the shared preferences. While
 * userStorageVersion is 0, six known number settings stored as strings are rewritten as their real
 * types, or dropped when they are unparsable or of an unexpected type; the version is then set to
 * 1. The check runs outside a lock and again inside it, so concurrent first loads on one instance
 * migrate only once.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

public final class UserSharedPrefStorage extends SharedPrefStorage {

    public UserSharedPrefStorage(Context ctx) {
        super(ctx);
    }

    @Override
    public final <T> T loadProperty(String key, Class<T> clazz) {
        SharedPreferences prefs = this.prefs;

        // Any version other than 1 takes the lock, but only version 0 triggers the migration.
        if (prefs.getInt("userStorageVersion", 0) != 1) {
            synchronized (this) {
                int userStorageVersion = prefs.getInt("userStorageVersion", 0);
                if (userStorageVersion == 0) {

                    // Version 0 stored these numeric values as strings; convert them to their real types
                    Class<?>[] NUMBER_CLASSES = { Float.class, Float.class, Integer.class, Integer.class, Integer.class, Long.class };
                    // Parallel arrays: index i pairs a property with its target type, so both
                    // arrays must keep the same length and order.
                    String[] PROPERTIES = { "Height", "Weight", "UnitSystem", "UnitSystemTemperature", "UnitSystemWeight", "createdAt" };

                    SharedPreferences.Editor editor = prefs.edit();

                    for (int i=0; i<PROPERTIES.length; i++) {
                        String property = PROPERTIES[i];
                        Class<?> type = NUMBER_CLASSES[i];

                        if (prefs.contains(property)) {
                            try {
                                // If the key already holds a non-string value, getString throws
                                // ClassCastException before the removal runs, so a correctly typed
                                // value is left alone.
                                String value = prefs.getString(property, null);
                                // A string that fails to parse, such as "abc" for Height, stays
                                // removed. A parsed value is put back under the same key on this
                                // editor.
                                editor.remove(property);
                                if (value != null) {
                                    if (Float.class == type) {
                                        editor.putFloat(property, Float.parseFloat(value));
                                    } else if (Integer.class == type) {
                                        editor.putInt(property, Integer.parseInt(value));
                                    } else if (Long.class == type) {
                                        editor.putLong(property, Long.parseLong(value));
                                    }
                                }
                            } catch (NumberFormatException ex) {
                                // not a number; the removal above drops it
                                Log.w("UserSharedPrefStorage", "migrateToV1 not a number for :" + property);
                            } catch (ClassCastException ex) {
                                // if already the correct type do nothing here
                                // if not remove it here already
                                if (!isValidType(prefs, property, type)) {
                                    Log.w("UserSharedPrefStorage", "migrateToV1 wrong type for :" + property);
                                    editor.remove(property);
                                }
                            }
                        }
                    }

                    editor.apply();
                    // Moves the version from 0 to 1, so later loads skip straight to the
                    // superclass.
                    ++userStorageVersion;
                    prefs.edit().putInt("userStorageVersion", userStorageVersion).apply();
                }
            }
        }

        return super.loadProperty(key, clazz);
    }

    /**
     * Returns true when the getter for the given type does not throw, which also holds for a
     * missing key or a type not listed here.
     */
    private static boolean isValidType(SharedPreferences prefs, String property, Class<?> type) {
        try {
            if (Set.class == type) {
                prefs.getStringSet(property, null);
            } else if (Boolean.class == type) {
                prefs.getBoolean(property, false);
            } else if (String.class == type) {
                prefs.getString(property, null);
            } else if (Float.class == type) {
                prefs.getFloat(property, 0);
            } else if (Integer.class == type) {
                prefs.getInt(property, 0);
            } else if (Long.class == type) {
                prefs.getLong(property, 0);
            }
            return true;
        } catch (ClassCastException ex) {
            //ignore
        }

        return false;
    }

}
