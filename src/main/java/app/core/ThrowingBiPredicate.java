/*
 * Tests two values for a condition, possibly throwing any exception.
 */
package app.core;

public interface ThrowingBiPredicate<T1, T2> {
    boolean test(T1 v1, T2 v2) throws Exception;
}
