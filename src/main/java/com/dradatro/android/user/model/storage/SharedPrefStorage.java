/*
 * Persists typed properties in the app's default SharedPreferences. Float, Integer, String, Long
 * and Boolean values use their native setters, and a Calendar is kept as a short English date
 * string in UTC. loadProperty picks the getter from the requested class, so a key must be read
 * with the class it was written with. A null value removes the key, and an absent key loads as
 * null.
 */
package com.dradatro.android.user.model.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SharedPrefStorage implements Storage {

    private static final String TAG = "SharedPrefStorage";
    private final SharedPreferences sharedPref;

    public SharedPrefStorage(final Context context) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public <T> void storeProperty(@NonNull final String key, @NonNull final Class<T> propertyClass, @Nullable final T value) {
        if (value == null) {
            removeProperty(key);
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();

            if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Calendar) {
                DateFormat dateFormat = getDateFormatter();
                String formattedDate = dateFormat.format(((Calendar) value).getTime());
                editor.putString(key, formattedDate);
            }

            // A value of any other class writes nothing, but apply still runs on the empty editor.
            editor.apply();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T loadProperty(@NonNull final String key, @NonNull final Class<T> propertyClass) {
        Object o = null;
        // For the primitive types, the contains check is what lets an absent key load as null; the
        // getter's default alone would make a missing key look like a stored 0 or false.
        if (propertyClass == Float.class) {
            if (sharedPref.contains(key)) {
                o = sharedPref.getFloat(key, 0f);
            }
        } else if (propertyClass == Integer.class) {
            if (sharedPref.contains(key)) {
                o = sharedPref.getInt(key, 0);
            }
        } else if (propertyClass == String.class) {
            // getString returns the null default for an absent key, so no contains check is needed
            // here.
            o = sharedPref.getString(key, null);
        } else if (propertyClass == Long.class) {
            if (sharedPref.contains(key)) {
                o = sharedPref.getLong(key, 0l);
            }
        } else if (propertyClass == Boolean.class) {
            if (sharedPref.contains(key)) {
                o = sharedPref.getBoolean(key, false);
            }
        } else if (propertyClass == Calendar.class) {
            String strDate = sharedPref.getString(key, null);
            if (strDate != null) {
                try {
                    DateFormat dateFormat = getDateFormatter();
                    Date date = dateFormat.parse(strDate);
                    // The parsed date goes into a UTC calendar to match the UTC formatter, so the
                    // loaded Calendar shows the same day that was stored.
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    cal.setTime(date);

                    o = cal;
                } catch (ParseException e) {
                    Log.w(TAG, "loadProperty: Calendar " + key, e);
                }
            }
        }
        // A class not handled above yields null.
        return (T) o;
    }

    @Override
    public void removeProperty(@NonNull final String key) {
        sharedPref.edit().remove(key).apply();
    }

    @Override
    public boolean hasProperty(@NonNull final String key) {
        return sharedPref.contains(key);
    }

    /**
     * Lets subclasses read and write their own keys, such as a storage version, in the same
     * preferences.
     */
    protected SharedPreferences getSharedPref() {
        return sharedPref;
    }

    /*
     * Formats the date for loading/storing
     */
    @NonNull
    private DateFormat getDateFormatter() {
        // The formatter is built on each call; the SHORT English format holds only month, day and
        // a two-digit year.
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The stored two-digit year is read into the hundred years up to now: the stored date is a
        // birthday, so 1/5/40 is 1940, not 2040.
        Calendar twoDigitYearStart = Calendar.getInstance();
        twoDigitYearStart.add(Calendar.YEAR, -100);
        dateFormat.set2DigitYearStart(twoDigitYearStart.getTime());
        return dateFormat;
    }
}
