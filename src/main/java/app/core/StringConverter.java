package app.core;

/**
 * Provides methods to serialize and deserialize an object.
 */
public interface StringConverter<T> {
    /**
     * Returns a string representation of the object.
     */
    String serialize(T object);

    /**
     * Creates an object from a string representation
     */
    T deserialize(String serialized);
}
