/*
 * Supplies a boolean from no arguments, possibly throwing any exception.
 */
package app.core;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
