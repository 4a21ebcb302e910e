package app.core;

final class RegistrationCompleteCallback implements LoginChecker.UserOperationCallback {
    final RegistrationHelper helper;

    RegistrationCompleteCallback(RegistrationHelper registrationHelper) {
        this.helper = registrationHelper;
    }

    @Override
    public final void onResult(boolean z) {
        // A false result is dropped, and the listener hears neither success nor error.
        if (z && this.helper.listener != null) {
            this.helper.listener.onRegistrationSuccess();
        }
    }
}
