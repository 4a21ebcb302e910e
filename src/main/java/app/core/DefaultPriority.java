/*
 * A Prioritized with the fixed priority 1, which compareTo uses to order it.
 */
package app.core;

public final class DefaultPriority extends Prioritized {

    public DefaultPriority() {
        super(1);
    }
}
