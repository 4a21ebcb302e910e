package app.core;

/**
 * Interface for objects that supply a value.
 */
public interface ValueProvider2<T> {

    /**
     * @return the supplied value
     */
    T get();

}
