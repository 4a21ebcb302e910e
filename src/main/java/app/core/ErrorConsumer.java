/*
 * Accepts one value of type T, possibly throwing any exception.
 */
package app.core;

public interface ErrorConsumer<T> {
    void accept(T t) throws Exception;
}
