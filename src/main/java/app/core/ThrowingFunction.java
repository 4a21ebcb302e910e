/*
 * Maps one T to an R, possibly throwing any exception.
 */
package app.core;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
