package com.dradatro.android.login.registration;

/**
 * Same pattern as the first name field, applied to the last name layout and its presenter call.
 */
final class LastNameErrorClearer extends RegistrationActivity.FieldErrorAction {
    final RegistrationActivity activity;

    LastNameErrorClearer(RegistrationActivity registrationActivity) {
        super();
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        // Skips the presenter call unless an error is currently visible on the last name field.
        if (this.activity.binding.mLastNameLayout.isErrorEnabled()) {
            this.activity.presenter.hideLastNameError();
        }
    }
}
