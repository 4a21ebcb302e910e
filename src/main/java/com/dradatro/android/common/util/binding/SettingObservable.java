/*
 * Binds one SharedPreferences key to a data-binding Observable, and each instance registers itself
 * in a static map under its key. initializeSetting must run first, because the resource-id
 * constructors and every load and store use the static context and preferences. The value loads
 * lazily on the first get. It goes either through a SettingValueMapper, stored as a string, or
 * through the preferences getter matching the boxed type. Each set writes the value back and may
 * mark the setting dirty, and static helpers find settings by key and refresh them from
 * preferences.
 */
package com.dradatro.android.common.util.binding;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;

import com.dradatro.android.common.util.SettingValueMapper;

import gueei.binding.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SettingObservable<T> extends Observable<T> {

    /**
     * Keyed by setting key; constructing a second instance with the same key replaces the first in
     * this map.
     */
    private static Map<String, SettingObservable<?>> settingsMap = new HashMap<String, SettingObservable<?>>();
    private static SharedPreferences sharedPref;
    protected static Context context;

    /**
     * True only inside setClean(T), so that set skips the dirty check.
     */
    private boolean setClean = false;

    /**
     * The Integer, Long and Float mappers throw NumberFormatException on unparsable text; only the
     * Double mapper falls back.
     */
    public static SettingValueMapper<Integer> mapperInt = new SettingValueMapper<Integer>() {
        @Override
        public Integer to(String string) {
            return Integer.parseInt(string);
        }

        @Override
        public String from(Integer value) {
            return value.toString();
        }
    };

    public static SettingValueMapper<Long> mapperLong = new SettingValueMapper<Long>() {
        public Long to(String string) {
            return Long.parseLong(string);
        }

        @Override
        public String from(Long value) {
            return value.toString();
        }
    };

    public static SettingValueMapper<Float> mapperFloat = new SettingValueMapper<Float>() {
        public Float to(String string) {
            return Float.parseFloat(string);
        }

        @Override
        public String from(Float value) {
            return value.toString();
        }
    };

    public static SettingValueMapper<CharSequence> mapperCharSequence = new SettingValueMapper<CharSequence>() {
        @Override
        public CharSequence to(String string) {
            return string;
        }

        @Override
        public String from(CharSequence value) {
            return value.toString();
        }
    };

    /**
     * Unparsable text such as "abc" maps to 0.0 instead of throwing.
     */
    public static SettingValueMapper<Double> mapperDouble = new SettingValueMapper<Double>() {
        @Override
        public Double to(String string) {
            double d;
            try {
                d = Double.parseDouble(string);
            } catch (NumberFormatException e) {
                d = 0.0;
            }
            return d;
        }

        @Override
        public String from(Double value) {
            return value.toString();
        }
    };

    private T defaultValue;
    private SettingValueMapper<T> mapper;
    /**
     * Set after the first load, so preferences are read at most once per instance.
     */
    private boolean initialized;
    private String settingKey;
    /**
     * Becomes true on the first set that changes a non-null value, and stays true until setClean()
     * clears it.
     */
    private boolean dirty;

    public static Set<String> getSettingKeys() {
        return settingsMap.keySet();
    }

    /**
     * The value is passed as given, with no mapper applied, unlike updateSetting(String).
     */
    public static <E> void updateSetting(String key, E newValue) {
        ((SettingObservable) settingsMap.get(key)).set(newValue);
    }

    public static SettingObservable getSetting(String key) {
        return settingsMap.get(key);
    }

    /**
     * Re-reads the stored value for key. With a mapper, the value is converted through toString
     * and then mapper.to. An unregistered key or an absent stored value leaves the setting as it
     * is.
     */
    public static void updateSetting(String key) {
        SettingObservable setting = settingsMap.get(key);
        if (setting != null) {
            Object newValue = sharedPref.getAll().get(key);
            if (newValue != null) {
                if (setting.mapper == null) {
                    setting.set(newValue);
                } else {
                    setting.set(setting.mapper.to(newValue.toString()));
                }
            }
        }
    }

    /**
     * Must be called before any setting is constructed by resource id, read or written.
     */
    public static void initializeSetting(Context ctx) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        context = ctx.getApplicationContext();
    }

    public SettingObservable(Class<T> type, @StringRes int settingsKeyId, T defaultValue, SettingValueMapper<T> mapper) {
        this(type, context.getString(settingsKeyId), defaultValue, mapper);
    }

    public SettingObservable(Class<T> type, String settingsKey, T defaultValue, SettingValueMapper<T> mapper) {
        super(type);
        this.settingKey = settingsKey;
        settingsMap.put(settingKey, this);
        this.defaultValue = defaultValue;
        this.mapper = mapper;
        dirty = false;
    }

    public SettingObservable(Class<T> type, @StringRes int settingsKeyId, T defaultValue) {
        this(type, context.getString(settingsKeyId), defaultValue, null);
    }

    public SettingObservable(Class<T> type, String settingsKey, T defaultValue) {
        this(type, settingsKey, defaultValue, null);
    }

    /**
     * Returns null when setting is null, when it has no mapper, or when the mapper throws.
     */
    public static <T> T map(SettingObservable<T> setting, String value) {
        T retVal = null;
        if (setting != null && setting.mapper != null) {
            try {
                retVal = setting.mapper.to(value);
            } catch (Exception e) {
                // filter errors possible in mapping.
            }
        }
        return retVal;
    }

    private void setSetting(T value) {
        setWithoutNotify(value);
    }

    /**
     * A mapper takes precedence over the value's type. Without one, only Float, Integer, String,
     * Long and Boolean are written, and any other type is silently not persisted. apply writes
     * asynchronously.
     */
    private final void storeValue(T value, boolean notify) {
        if (mapper != null) {
            String theValue = mapper.from(value);
            sharedPref.edit().putString(settingKey, theValue).apply();
        } else {
            if (value instanceof Float) {
                Float theValue = (Float) value;
                sharedPref.edit().putFloat(settingKey, theValue).apply();
            } else if (value instanceof Integer) {
                Integer theValue = (Integer) value;
                sharedPref.edit().putInt(settingKey, theValue).apply();
            } else if (value instanceof String) {
                String theValue = (String) value;
                sharedPref.edit().putString(settingKey, theValue).apply();
            } else if (value instanceof Long) {
                Long theValue = (Long) value;
                sharedPref.edit().putLong(settingKey, theValue).apply();
            } else if (value instanceof Boolean) {
                Boolean theValue = (Boolean) value;
                sharedPref.edit().putBoolean(settingKey, theValue).apply();
            }
        }
    }

    private final void loadValue() {
        if (!initialized) {
            if (mapper != null) {
                // The default is turned into a string so the mapper parses it like a stored value:
                // a default of 5 with mapperInt becomes "5" and then 5.
                String theValue = sharedPref.getString(settingKey, defaultValue == null ? null : defaultValue.toString());
                setSetting(mapper.to(theValue));
            } else if (getType().equals(Float.class)) {
                Float d = sharedPref.getFloat(settingKey, (Float) defaultValue);
                setSetting((T) d);
            } else if (getType().equals(Integer.class)) {
                Integer i = sharedPref.getInt(settingKey, (Integer) defaultValue);
                setSetting((T) i);
            } else if (getType().equals(Long.class)) {
                Long l = sharedPref.getLong(settingKey, (Long) defaultValue);
                setSetting((T) l);
            } else if (getType().equals(Boolean.class)) {
                Boolean b = sharedPref.getBoolean(settingKey, (Boolean) defaultValue);
                setSetting((T) b);
            } else if (getType().equals(String.class)) {
                String s = sharedPref.getString(settingKey, (String) defaultValue);
                setSetting((T) s);
            }
            // Marked as loaded even when the type matched no branch, so an unsupported type is
            // never retried.
            initialized = true;
        }
    }

    @Override
    protected void doSetValue(T newValue, Collection<Object> initiators) {
        // A null value is replaced by the default, so null is held only when the default itself is
        // null.
        if (newValue == null) {
            newValue = defaultValue;
        }
        // get() triggers the lazy load before comparing. For example, stored 3 followed by set(4)
        // marks the setting dirty, and a later set(3) leaves it dirty.
        if (!setClean) {
            T oldValue = get();
            if (oldValue != null) {
                if (!dirty) {
                    dirty = !(oldValue.equals(newValue));
                }
            }
        }
        // The value is persisted before the superclass stores and publishes it.
        storeValue(newValue, true);
        super.doSetValue(newValue, initiators);
    }

    public boolean hasMapper() {
        return mapper != null;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setClean() {
        dirty = false;
    }

    @Override
    public T get() {
        loadValue();
        return super.get();
    }

    /**
     * Restores the default value for this setting.
     * Will not save/persist the configuration.
     */
    public void restoreDefaultValue() {
        setSetting(defaultValue);
    }

    /**
     * Restores the default value for this setting.
     *
     * @param persist specifies whether to save the default value in the {@link SharedPreferences}.
     */
    public void restoreDefaultValue(boolean persist) {
        if (!persist) {
            restoreDefaultValue();
        } else {
            this.set(defaultValue);
        }
    }

    /**
     * Removes the SettingObservable from the shared preferences, i.e. a lookup for any
     * value does not exist anymore an results in the {@link #defaultValue} being restored.
     */
    public void remove() {
        setSetting(defaultValue);
        // Uses commit, which writes synchronously, unlike the apply calls elsewhere; afterwards
        // isDefaultValue returns true.
        sharedPref.edit().remove(settingKey).commit();
    }

    /**
     * Sets a value for the Setting or removes the Setting if the given {@param value} is null.
     * In effect {@link #get()} will return the {@link #defaultValue} if the {@param value} was null.
     * <p/>
     * In addition, the {@link #isDefaultValue()} method will return whether an existing value was
     * explicitly set that may have been previously removed.
     */
    public void setOrRemoveIfNull(T value) {
        if (value == null) {
            remove();
        } else {
            this.set(value);
        }
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getSettingKey() {
        return settingKey;
    }

    /**
     * Sets a value without marking the setting dirty; a setting that is already dirty stays dirty.
     */
    public void setClean(T value) {
        setClean = true;
        super.set(value);
        setClean = false;
    }

    /**
     * check if current value is default value - maybe because no value is set, it's just the default value
     *
     * @return true if it's default values, false in all other cases.
     */
    public boolean isDefaultValue() {
        // Checks only whether the key is present, so a stored value equal to the default still
        // returns false.
        return !sharedPref.contains(settingKey);
    }
}
