/*
 * Holds one public int constant, _all, set to 0 in a static initializer.
 */
package app.core;

public final class MediaFlags {
    public static final int _all;

    static {
        _all = 0;
    }
}
