package com.dradatro.android.login.registration;

/**
 * Same pattern as the first name field, applied to the e-mail layout and its presenter call.
 */
final class EmailErrorClearer extends RegistrationActivity.FieldErrorAction {
    final RegistrationActivity activity;

    EmailErrorClearer(RegistrationActivity registrationActivity) {
        super();
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        // Skips the presenter call unless an error is currently visible on the e-mail field.
        if (this.activity.binding.mEmailLayout.isErrorEnabled()) {
            this.activity.presenter.hideEmailError();
        }
    }
}
