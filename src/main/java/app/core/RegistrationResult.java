/*
 * Outcomes that a registration attempt reports to the presenter.
 */
package app.core;

public enum RegistrationResult {
    NO_INTERNET,
    USER_ALREADY_EXISTS,
    SERVER_ERROR,
    SUCCEEDED
}
