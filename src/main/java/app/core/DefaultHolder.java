/*
 * Singleton marker: the private constructor leaves DEFAULT as the only instance.
 */
package app.core;

public final class DefaultHolder {
    public static final DefaultHolder DEFAULT = new DefaultHolder();

    private DefaultHolder() {
    }
}
