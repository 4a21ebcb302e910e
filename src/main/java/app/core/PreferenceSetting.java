package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import gueei.binding.Observable;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Observable setting of a preference. The preference will be restored on first access. If the preference setting is a
 * primitive type, the value is written immediately to the preferences on change. All preferences will be written
 * immediately if they are no primitive types. The conversion is done with a {@link StringConverter}. Automatically
 * notifies dependencies when the value has changed.
 */
public final class PreferenceSetting<T> extends Observable<T> {

    /**
     * Shared by all settings. init must run before any get or set, otherwise access fails on a
     * null preferences reference.
     */
    private static SharedPreferences preferences;
    /**
     * Application context, set on initialization.
     */
    protected static Context context;
    /**
     * Registry of all known settings.
     */
    private static Map<String, PreferenceSetting<?>> registry = new ConcurrentHashMap<String, PreferenceSetting<?>>();
    /**
     * Default converter, that can convert an integer to its string representation and vice versa.
     */
    public static StringConverter<Integer> INTEGER_CONVERTER = new StringConverter<Integer>() {

        @NonNull
        @Override
        public String serialize(Integer object) {
            return object.toString();
        }

        @Override
        public Integer deserialize(@NonNull String serialized) {
            // parseInt throws NumberFormatException on non-numeric text, unlike DOUBLE_CONVERTER,
            // which falls back to zero.
            return Integer.parseInt(serialized);
        }
    };
    /**
     * Default converter, that can convert a long to its string representation and vice versa.
     */
    public static StringConverter<Long> LONG_CONVERTER = new StringConverter<Long>() {

        @NonNull
        @Override
        public String serialize(Long object) {
            return object.toString();
        }

        @Override
        public Long deserialize(@NonNull String serialized) {
            return Long.parseLong(serialized);
        }
    };
    /**
     * Default converter, that can convert a float to its string representation and vice versa.
     */
    public static StringConverter<Float> FLOAT_CONVERTER = new StringConverter<Float>() {

        @NonNull
        @Override
        public String serialize(Float object) {
            return object.toString();
        }

        @Override
        public Float deserialize(@NonNull String serialized) {
            return Float.parseFloat(serialized);
        }
    };
    /**
     * Default converter, that can convert a CharSequence to its string representation and vice versa.
     */
    public static StringConverter<CharSequence> CHAR_SEQUENCE_CONVERTER = new StringConverter<CharSequence>() {
        @Override
        public String serialize(CharSequence object) {
            return object.toString();
        }

        @Override
        public CharSequence deserialize(@NonNull String serialized) {
            return serialized;
        }
    };

    /**
     * An unparseable string reads as 0.0 instead of throwing. A null string still throws
     * NullPointerException.
     */
    public static StringConverter<Double> DOUBLE_CONVERTER = new StringConverter<Double>() {
        @NonNull
        @Override
        public String serialize(Double object) {
            return object.toString();
        }

        @Override
        public Double deserialize(@NonNull String serialized) {
            return parseOrZero(serialized);
        }

        private Double parseOrZero(@NonNull String serialized) {
            Double value;
            try {
                value = Double.parseDouble(serialized);
            } catch (NumberFormatException e) {
                value = 0d;
            }
            return value;
        }
    };

    public String key;
    private T defaultValue;
    private StringConverter<T> converter;
    private boolean initialized;
    /**
     * dirty only ever turns from false to true here. Once a real change is seen, it stays set.
     */
    private boolean dirty;
    private boolean ignoreDirty = false;

    /**
     * Initializes the settings.
     */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceSetting.context = context.getApplicationContext();
    }

    public PreferenceSetting(Class<T> type, String key, T defaultValue, StringConverter<T> converter) {
        super(type);
        this.key = key;
        // A later setting with the same key replaces the earlier one in the registry.
        PreferenceSetting.registry.put(this.key, this);
        this.defaultValue = defaultValue;
        this.converter = converter;
        dirty = false;
    }

    public PreferenceSetting(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    /**
     * Writes the value to the settings.
     */
    @Override
    protected final void doSetValue(T newValue, Collection<Object> collection) {
        // Null stands for the default, so null is stored only when the default itself is null.
        if (newValue == null)
            newValue = defaultValue;
        if (!ignoreDirty) {
            // get() loads the stored value first if needed, so the comparison is against what is
            // persisted.
            T old = get();
            if (old != null && !dirty)
                dirty = !old.equals(newValue);
        }

        // A converter takes precedence over the value's type. Without one, only Float, Integer,
        // String, Long and Boolean are persisted, although the observable value is still updated.
        if (converter != null) {
            String serialized = converter.serialize(newValue);
            preferences.edit().putString(key, serialized).apply();
        } else if (newValue instanceof Float) {
            preferences.edit().putFloat(key, (Float) newValue).apply();
        } else if (newValue instanceof Integer) {
            preferences.edit().putInt(key, (Integer) newValue).apply();
        } else if (newValue instanceof String) {
            preferences.edit().putString(key, (String) newValue).apply();
        } else if (newValue instanceof Long) {
            preferences.edit().putLong(key, (Long) newValue).apply();
        } else if (newValue instanceof Boolean) {
            preferences.edit().putBoolean(key, (Boolean) newValue).apply();
        }
        // apply() writes asynchronously; the in-memory value and observers are updated right after
        // queueing the write.
        super.doSetValue(newValue, collection);
    }

    /**
     * Gets the value of the settings. Reads it from the {@link SharedPreferences} at first call.
     */
    @Override
    public final T get() {
        if (!initialized) {
            if (converter != null) {
                // The default is passed in its toString form, so the converter must be able to
                // parse that. A null default with no stored value hands null to deserialize.
                String serialized = preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
                setWithoutNotify(converter.deserialize(serialized));
            } else if (getType().equals(Float.class)) {
                // For these primitive-backed types, a null default is unboxed and throws
                // NullPointerException.
                setWithoutNotify((T) (Float) preferences.getFloat(key, (Float) defaultValue));
            } else if (getType().equals(Integer.class)) {
                setWithoutNotify((T) (Integer) preferences.getInt(key, (Integer) defaultValue));
            } else if (getType().equals(Long.class)) {
                setWithoutNotify((T) (Long) preferences.getLong(key, (Long) defaultValue));
            } else if (getType().equals(Boolean.class)) {
                setWithoutNotify((T) (Boolean) preferences.getBoolean(key, (Boolean) defaultValue));
            } else if (getType().equals(String.class)) {
                setWithoutNotify((T) preferences.getString(key, (String) defaultValue));
            }
            // Marked as loaded even when the type matched no branch above; in that case the value
            // stays unchanged.
            initialized = true;
        }
        return super.get();
    }

    public final void resetToDefault() {
        // Changes only the in-memory value; unlike remove(), the stored preference is left
        // untouched.
        setWithoutNotify(defaultValue);
    }

    /**
     * Removes the setting from the {@link SharedPreferences} and jumps back to the default.
     */
    public final void remove() {
        setWithoutNotify(defaultValue);
        preferences.edit().remove(key).apply();
    }

    /**
     * Sets the value or removes it, if the value is null and jumps back to the default.
     */
    public final void setOrReset(T newValue) {
        // Null removes the stored key instead of writing the default, so the stored entry is gone,
        // not overwritten.
        if (newValue == null) {
            setWithoutNotify(defaultValue);
            preferences.edit().remove(key).apply();
        } else {
            set(newValue);
        }
    }
}
