package app.core;

/**
 * Math utils for primitive operations.
 */
public final class IntMath {

    /** Returns the greatest of the first six given values */
    public static int max(int... values) {
        // Reads exactly indices 0 to 5: fewer than six values throws, extra values are ignored.
        int max = values[0];
        for (int i = 1; i < 6; i++) {
            if (values[i] > max) max = values[i];
        }
        return max;
    }

}
