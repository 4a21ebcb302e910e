/*
 * Storage that keeps nothing: saves and removals do nothing, every load returns null, and
 * hasProperty is always false.
 */
package app.core;

final public class NoOpStorage implements Storage {

    @Override
    final public <T> void saveProperty(String key, T value) {

    }

    @Override
    @SuppressWarnings("unchecked")
    final public <T> T loadProperty(String key, Class<T> clazz) {
        return null;
    }

    @Override
    public final void removeProperty(String key) {
    }

    @Override
    public final boolean hasProperty(String key) {
        return false;
    }

}
