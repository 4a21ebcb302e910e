/*
 * No-argument supplier of R whose get may throw any exception.
 */
package app.core;

public interface Supplier6<T1, T2, T3, T4, T5, T6, R> {
    R get() throws Exception;
}
