package app.core;

/**
 * Receives back presses; returns true when the back press was consumed.
 */
public interface BackHandler {
    /**
     * A false result means the press was not consumed.
     */
    boolean handleBack();
}
