package app.core;

/**
 * One stored setting: its key, its default and the StorageProvider it reads and writes through.
 * The value is loaded on first get; dirty marks a change not yet sent to the server.
 */
public final class ConfigEntry<T> {
    public final Class<T> type;
    public final String key;
    public final T defaultValue;
    public final StorageProvider storageProvider;
    public T value;
    public boolean loaded;
    public boolean dirty;

    public ConfigEntry(Class<T> type, String key, T defaultValue, StorageProvider storageProvider) {
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.storageProvider = storageProvider;
    }

    public T get() {
        if (!this.loaded) {
            this.value = this.storageProvider.getStorage().loadProperty(this.key, this.type);
            this.loaded = true;
        }
        return this.value == null ? this.defaultValue : this.value;
    }

    /** Stores a changed value and marks the entry dirty. */
    public void set(T newValue) {
        if (newValue == null ? get() != null : !newValue.equals(get())) {
            this.dirty = true;
        }
        setQuietly(newValue);
    }

    /** clean true stores the value without marking the entry dirty. */
    public void set(T newValue, boolean clean) {
        if (clean) {
            setQuietly(newValue);
        } else {
            set(newValue);
        }
    }

    public void setValue(T newValue) {
        set(newValue);
    }

    /** Stores the value without marking the entry dirty (e.g. a value that came from the server). */
    public void setQuietly(T newValue) {
        this.value = newValue;
        this.loaded = true;
        if (newValue == null) {
            this.storageProvider.getStorage().removeProperty(this.key);
        } else {
            this.storageProvider.getStorage().saveProperty(this.key, newValue);
        }
    }

    @Override
    public String toString() {
        T current = get();
        return current == null ? "null" : current.toString();
    }
}
