/*
 * Turns the result of a user-exists check into an AuthEvent on the presenter's state subject,
 * tagged with the presenter's registration type. Success yields USER_EXISTS or USER_NOT_EXISTS,
 * and an error yields LOGIN_FAILED. Both paths ignore requestId.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

public final class LoginCheckCallback implements ResultCallback2 {

    public LoginCheckCallback(RegistrationPresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(int requestId, Object result) {
        CheckUserExistResponse response = (CheckUserExistResponse) result;
        // Only an explicit TRUE counts as existing. A null response, a null flag or FALSE all
        // report USER_NOT_EXISTS.
        if (response != null && response.getExists() != null &&
                response.getExists().booleanValue()) {
            this.presenter.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.USER_EXISTS, this.presenter.registrationType));
        } else {
            this.presenter.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.USER_NOT_EXISTS, this.presenter.registrationType));
        }
    }

    @Override
    public final void onError(int requestId, Exception exception, String message) {
        this.presenter.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.LOGIN_FAILED, this.presenter.registrationType));
    }

    final RegistrationPresenterBase presenter;
}
