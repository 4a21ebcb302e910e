/*
 * Holds one process-wide mutable id in a static field, with no synchronisation of its own.
 */
package app.core;

public final class Counters {

    public static long lastId;
}
