/*
 * Persists typed properties in the app's default SharedPreferences. saveProperty picks the put
 * method by the value's runtime type, and loadProperty picks the getter by the requested class, so
 * a value must be read back with the class it was saved as. Calendars are kept as short English
 * date strings in UTC, and saving null removes the key.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SharedPrefStorage implements Storage {

    /**
     * Package visible so UserSharedPrefStorage can read and migrate the same preferences.
     */
    final SharedPreferences prefs;

    public SharedPrefStorage(Context ctx) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    @Override
    final public <T> void saveProperty(String key, T value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
            return;
        }

        SharedPreferences.Editor ed = prefs.edit();
        // A value of any other type reaches apply with nothing put, so it is silently not stored.
        if (value instanceof Float) {
            ed.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            ed.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            ed.putString(key, (String) value);
        } else if (value instanceof Long) {
            ed.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            ed.putBoolean(key, (Boolean) value);
        } else if (value instanceof Calendar) {
            Calendar calendar = (Calendar) value;
            // Only the date part survives, because the short format drops the time of day.
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            ed.putString(key, formatter.format(calendar.getTime()));
        }
        // apply writes to disk in the background, but readers of prefs see the new value at once.
        ed.apply();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T loadProperty(String key, Class<T> clazz) {
        if (clazz == Float.class) {
            // contains is checked first so that a missing key gives null rather than the default
            // 0.
            return prefs.contains(key) ? (T) Float.valueOf(prefs.getFloat(key, 0)) : null;
        } else if (clazz == Integer.class) {
            return prefs.contains(key) ? (T) Integer.valueOf(prefs.getInt(key, 0)) : null;
        } else if (clazz == String.class) {
            // getString already returns the null default for a missing key.
            return (T) prefs.getString(key, null);
        } else if (clazz == Long.class) {
            return prefs.contains(key) ? (T) Long.valueOf(prefs.getLong(key, 0)) : null;
        } else if (clazz == Boolean.class) {
            return prefs.contains(key) ? (T) Boolean.valueOf(prefs.getBoolean(key, false)) : null;
        } else if (clazz == Calendar.class) {
            String dateString = prefs.getString(key, null);
            if (dateString != null) {
                try {
                    SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The stored two-digit year is read into the hundred years up to now: the
                    // stored date is a birthday, so 1/5/40 is 1940, not 2040.
                    Calendar twoDigitYearStart = Calendar.getInstance();
                    twoDigitYearStart.add(Calendar.YEAR, -100);
                    formatter.set2DigitYearStart(twoDigitYearStart.getTime());
                    Date dDate = formatter.parse(dateString);
                    // The result is built in UTC so that its day matches the parsed date.
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    cal.setTime(dDate);
                    return (T) cal;
                } catch (ParseException e) {
                    // A string that does not parse is logged and falls through to return null.
                    Log.w("SharedPrefStorage", "loadProperty: Calendar " + key, e);
                }
            }
            return null;
        }
        // Any other requested class, including ones saveProperty cannot store, loads as null.
        return null;
    }

    @Override
    final public void removeProperty(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    final public boolean hasProperty(String key) {
        return prefs.contains(key);
    }

}
