/*
 * Typed key-value persistence contract, implemented by SharedPrefStorage and NoOpStorage.
 */
package app.core;

public interface Storage {

    <T> void saveProperty(String key, T value);

    <T> T loadProperty(String key, Class<T> cls);

    void removeProperty(String key);

    boolean hasProperty(String key);

}
