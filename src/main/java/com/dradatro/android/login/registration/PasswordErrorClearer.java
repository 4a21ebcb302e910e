package com.dradatro.android.login.registration;

/**
 * Same pattern as the first name field, applied to the password layout and its presenter call.
 */
final class PasswordErrorClearer extends RegistrationActivity.FieldErrorAction {
    final RegistrationActivity activity;

    PasswordErrorClearer(RegistrationActivity registrationActivity) {
        super();
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        // Skips the presenter call unless an error is currently visible on the password field.
        if (this.activity.binding.mPasswordLayout.isErrorEnabled()) {
            this.activity.presenter.hidePasswordError();
        }
    }
}
