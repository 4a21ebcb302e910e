/*
 * Holds one value stored under a key, with a default and a dirty flag, and publishes changes as an
 * Rx stream. get loads the value from storage on first use and caches it; set writes the new value
 * through to storage and pushes it to the subject, but only once getObservable has created that
 * subject. restoreDefaultValue removes the key from storage, clears the cached value and emits the
 * default.
 */
package com.dradatro.android.user.model;

import com.dradatro.android.user.model.storage.StorageProvider;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class UserProperty<T> {

    private T value;
    private Class<T> valueType;
    private String key;
    private T defaultValue;
    private boolean valueLoaded;
    private boolean isDirty;

    private volatile Subject<T, T> subject;
    private StorageProvider storageProvider;

    public UserProperty(Class<T> valueType, String key, T defaultValue, StorageProvider storageProvider) {
        this.key = key;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
        this.storageProvider = storageProvider;
    }

    public T get() {
        if (!valueLoaded) {
            value = storageProvider.getStorage().loadProperty(key, valueType);
            valueLoaded = true;
        }
        // A missing or null stored value reads as defaultValue.
        return value == null ? defaultValue : value;
    }

    public Observable<T> getObservable() {
        if (subject == null) {
            synchronized (UserProperty.class) {
                if (subject == null) {
                    // Created on the first call and seeded with the current value; serialized so
                    // onNext calls from several threads reach subscribers one at a time.
                    subject = BehaviorSubject.<T>create(get()).toSerialized();
                }
            }
        }
        return subject.asObservable().distinctUntilChanged();
    }

    public void setClean() {
        isDirty = false;
    }

    /**
     * Loads first so the comparison uses the stored value; returns true and marks the property
     * dirty only when the value changed, so null to null or equal values do nothing.
     */
    public boolean set(T newValue) {
        boolean setNewValue = false;
        get();

        if (value != null || newValue != null) {
            if (value == null || !value.equals(newValue)) {
                set(newValue, false);
                setNewValue = true;
            }
        }

        return setNewValue;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void set(T value, boolean setClean) {
        this.value = value;
        this.valueLoaded = true;
        // Passing setClean true stores and publishes the value without marking the property dirty.
        isDirty = !setClean;
        storageProvider.getStorage().storeProperty(key, valueType, value);
        if (subject != null) {
            subject.onNext(value);
        }
    }

    public void restoreDefaultValue() {
        storageProvider.getStorage().removeProperty(key);
        // valueLoaded stays true, so get returns defaultValue without reading storage again.
        this.value = null;
        isDirty = false;
        if (subject != null) {
            subject.onNext(defaultValue);
        }
    }

    public String getSettingKey() {
        return key;
    }

    public boolean isDefaultValue() {
        // Checks storage, not the cached value, so a stored value equal to the default still
        // counts as not default.
        return !storageProvider.getStorage().hasProperty(key);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        T value = get();
        return value != null ? value.toString() : "null";
    }
}
