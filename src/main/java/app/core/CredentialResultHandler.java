/*
 * Reacts to a credential lookup result on the login screen. A successful lookup either fills the
 * stored credentials into the form or, when the credential carries an account type, starts the
 * matching social sign-in. A no-internet result reports the lost connection, and any other status
 * is ignored.
 */
package app.core;

import rx.functions.Action1;

import com.dradatro.android.login.LoginActivity;

public final class CredentialResultHandler implements Action1 {

    private final LoginActivity activity;

    @Override public final void call(Object o) {
        LoginActivity loginActivity = activity;
        CredentialResult credential = (CredentialResult) o;
        switch (credential.status) {
            default: break;
            case RETRIEVE_CREDETIAL_SUCCESS:
                LoginPresenter presenter = loginActivity.presenter;
                // Checked first because a switch on a null String throws a NullPointerException.
                if (credential.accountType == null) {
                    presenter.fillCredentials(credential);
                    break;
                }
                // An account type that matches none of the three cases does nothing.
                switch (credential.accountType) {
                    default: break;
                    case "https://accounts.google.com":
                        presenter.onGoogleLoginClicked();
                        break;
                    case "https://www.nttdocomo.co.jp":
                        // This case goes straight to the interactor, passing the activity, instead
                        // of through a presenter click handler.
                        presenter.interactor.startDocomoLogin(loginActivity);
                        break;
                    case "https://www.facebook.com":
                        presenter.onFacebookLoginClicked(loginActivity);
                        break;
                }
                break;
            case RETRIEVE_CREDETIAL_NO_INTERNET:
                loginActivity.presenter.onNoConnection();
                break;
        }
    }

    public CredentialResultHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
