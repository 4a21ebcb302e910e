package com.dradatro.android.login.registration;

/**
 * Same pattern as the name field, applied to the email layout and its presenter call.
 */
final class RegistrationActivity$4 extends RegistrationActivity.FieldErrorAction {
    final RegistrationActivity activity;

    RegistrationActivity$4(RegistrationActivity registrationActivity) {
        super();
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        // Skips the presenter call unless an error is currently visible on the email field.
        if (this.activity.binding.emailLayout.isErrorEnabled()) {
            this.activity.presenter.clearEmailError();
        }
    }
}
