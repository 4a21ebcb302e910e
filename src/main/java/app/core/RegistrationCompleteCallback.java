package app.core;

import app.core.LoginChecker.UserHelper;

final class RegistrationCompleteCallback implements UserHelper.UserOperationCallback {
    final RegistrationHelper helper;

    RegistrationCompleteCallback(RegistrationHelper registrationHelper) {
        this.helper = registrationHelper;
    }

    @Override
    public final void onResult(boolean successful) {
        // A false result is dropped, and the listener hears neither success nor error.
        if (successful && this.helper.listener != null) {
            this.helper.listener.onRegistrationSuccess();
        }
    }
}
