package com.dradatro.android.login.registration;

/**
 * Same pattern as the name field, applied to the birthday layout and its presenter call.
 */
final class RegistrationActivity$6 extends RegistrationActivity.FieldErrorAction {
    final RegistrationActivity activity;

    RegistrationActivity$6(RegistrationActivity registrationActivity) {
        super();
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        // Skips the presenter call unless an error is currently visible on the birthday field.
        if (this.activity.binding.birthdayLayout.isErrorEnabled()) {
            this.activity.presenter.clearBirthdayError();
        }
    }
}
