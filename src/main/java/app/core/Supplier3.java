/*
 * Produces an R from no arguments, possibly throwing any exception.
 */
package app.core;

public interface Supplier3<T1, T2, T3, R> {
    R get() throws Exception;
}
