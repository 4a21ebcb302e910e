/*
 * Carries one authentication outcome as a fixed event type plus whichever payload the chosen
 * constructor fills: a result code, an email, registration data or an Intent. Fields that a
 * constructor does not set keep their defaults, null for objects and 0 for resultCode, so a
 * receiver should read only the payload that matches eventType.
 */
package app.core;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;

public final class AuthEvent {
    public final AuthEventType eventType;
    /**
     * The payload fields are public and mutable; only eventType is fixed once the object is built.
     */
    public Intent intent;
    public String email;
    public int resultCode;
    public RegistrationData registrationData;

    public AuthEvent(final AuthEventType eventType) {
        this.eventType = eventType;
    }

    public AuthEvent(final AuthEventType eventType, final int resultCode) {
        this.eventType = eventType;
        this.resultCode = resultCode;
    }

    public AuthEvent(final AuthEventType eventType, final RegistrationData registrationData) {
        this.eventType = eventType;
        this.registrationData = registrationData;
    }

    public AuthEvent(final AuthEventType eventType, final Intent intent) {
        this.eventType = eventType;
        this.intent = intent;
    }

    public AuthEvent(final AuthEventType eventType, final int resultCode, final String email) {
        this.eventType = eventType;
        this.resultCode = resultCode;
        this.email = email;
    }

    /**
     * Outcomes of login, registration and user-existence checks, plus cancellation, connectivity,
     * preset-data and terms-of-service cases.
     */
    public enum AuthEventType {
        USER_CANCELLED,
        NO_INTERNET,
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        LOGIN_ERROR_UNAUTHORIZED,
        LOGIN_ERROR_CONFLICTING_USER,
        REGISTRATION_SUCCESS,
        REGISTRATION_FAILED,
        REGISTRATION_MISSING_USER_DATA,
        CHECK_USER_EXISTS_FAILED,
        USER_EXISTS,
        USER_NOT_EXISTS,
        LOGIN_ERROR_PROVIDER_CONNECTION,
        LOGIN_ERROR_PROVIDER_AUTH,
        PRESET_USERDATA_UPDATED,
        NEED_TO_ACCEPT_TERMS_OF_SERVICE
    }
}
