/*
 * Maps two inputs to an R, possibly throwing any exception.
 */
package app.core;

public interface ThrowingBiFunction<T1, T2, R> {
    R apply(T1 v1, T2 v2) throws Exception;
}
