/*
 * Holds one status for a login or password-reset attempt. The enum lists the outcomes the email
 * login presenter switches on.
 */
package app.core;

public final class LoginResultEvent {
    final LoginResultStatus status;

    public LoginResultEvent(LoginResultStatus loginResultStatus) {
        this.status = loginResultStatus;
    }

    public enum LoginResultStatus {
        LOGIN_SUCCESS,
        CONFLICTING_USER,
        LOGIN_FAILED_INVALID_CREDENTIALS,
        LOGIN_FAILED_SYSTEM_ERROR,
        RESET_PASSWORD_SUCCESS,
        RESET_PASSWORD_FAILURE,
        NO_INTERNET
    }
}
