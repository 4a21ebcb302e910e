package app.core;

/**
 * Reports the outcome of a password reset request on the login model's event stream.
 */
final class PasswordResetCallback implements ResultCallback2 {
    private final LoginViewModel model;

    PasswordResetCallback(LoginViewModel model) {
        this.model = model;
    }

    @Override
    public void onError(int errorCode, Exception exception, String errorMessage) {
        this.model.events.onNext(new LoginResultEvent(LoginResultEvent.LoginResultStatus.RESET_PASSWORD_FAILURE));
    }

    @Override
    public void onSuccess(int resultCode, Object result) {
        this.model.events.onNext(new LoginResultEvent(LoginResultEvent.LoginResultStatus.RESET_PASSWORD_SUCCESS));
    }
}
