package com.dradatro.android.login.registration;

/**
 * Only asks the presenter to clear the first name error when one is showing, so edits to an
 * error-free field do nothing.
 */
final class FirstNameErrorClearer extends RegistrationActivity.FieldErrorAction {
    final RegistrationActivity activity;

    FirstNameErrorClearer(RegistrationActivity registrationActivity) {
        super();
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        // Skips the presenter call unless an error is currently visible on the first name field.
        if (this.activity.binding.mFirstNameLayout.isErrorEnabled()) {
            this.activity.presenter.hideFirstNameError();
        }
    }
}
