package app.core;

import app.core.LoginChecker.UserHelper;

final class RegistrationCompleteCallback implements UserHelper.UserOperationCallback {
    final RegistrationHelper helper;

    RegistrationCompleteCallback(RegistrationHelper registrationHelper) {
        this.helper = registrationHelper;
    }

    @Override
    public final void onResult(boolean successful) {
        // A false result carries no status code, so the listener hears SERVER_ERROR with code 0.
        if (successful && this.helper.listener != null) {
            this.helper.listener.onRegistrationSuccess();
        } else if (this.helper.listener != null) {
            this.helper.listener.onRegistrationError(0, RegistrationResult.SERVER_ERROR);
        }
    }
}
