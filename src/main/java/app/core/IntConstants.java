/*
 * Exposes two int values set once in a static initializer; the fields are private and nothing here
 * changes them afterwards.
 */
package app.core;

public final class IntConstants {
    private static int firstValue;
    private static int secondValue;

    static {
        firstValue = 479;
        secondValue = 592;
    }

    public static final int getFirstValue() {
        return firstValue;
    }

    public static final int getSecondValue() {
        return secondValue;
    }
}
