/*
 * Routes a Google sign-in result to the login presenter. On success, the returned user info goes
 * to the interactor to check whether the account exists. No connection, sign-in error and user
 * cancellation each go to their own presenter callback, and other states are ignored.
 */
package app.core;

import rx.functions.Action1;

import com.dradatro.android.login.LoginActivity;

public final class GoogleSignInResultHandler implements Action1 {

    private final LoginActivity activity;

    @Override public final void call(Object o) {
        SignInResult result = (SignInResult) o;
        switch (result.state) {
            default: break;
            case NO_INTERNET:
                activity.presenter.onNoConnection();
                break;
            case GOOGLE_SIGN_IN_SUCCESS:
                LoginPresenter presenter = activity.presenter;
                SocialUserInfo payload = result.payload;
                presenter.interactor.checkGoogleUserExists(payload);
                break;
            case GOOGLE_SIGN_IN_ERROR:
                activity.presenter.onGoogleError(result.errorMessage);
                break;
            case USER_CANCELLED:
                activity.presenter.onUserCancelled();
                break;
        }
    }

    public GoogleSignInResultHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
