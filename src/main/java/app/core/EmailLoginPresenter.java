/*
 * Runs the email login screen and its password-reset mode. The constructor subscribes to the view
 * model's events stream. Every outcome reaches the view through the switch in that subscription,
 * whether it comes from a network callback or from the offline check in login. login checks the
 * input and then sends either a login or a reset request, depending on resetPasswordMode.
 * onForgotPasswordClicked sets that flag, and onBackPressed or a finished reset clears it. destroy
 * drops the subscription.
 */
package app.core;

import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.login.R;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;
import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.login.email.EmailLoginContract;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

public final class EmailLoginPresenter extends EmailLoginContract.Presenter {
    /**
     * Passed to the login and reset callbacks. Its events subject is also where login posts
     * NO_INTERNET when the device is offline.
     */
    private final LoginViewModel loginModel;
    /**
     * While true, login sends a password-reset request instead of logging in, and
     * onLoginHelpClicked does nothing.
     */
    private boolean resetPasswordMode;
    CompositeSubscription subscriptions;

    public EmailLoginPresenter(final LoginViewModel loginModel) {
        this.loginModel = loginModel;
        this.subscriptions = new CompositeSubscription();
        // onBackpressureBuffer queues events that arrive faster than the main thread handles them,
        // so they are not dropped.
        Observable<LoginResultEvent> events = loginModel.events.asObservable().onBackpressureBuffer();
        // Events are produced on the io scheduler and handled on the main thread.
        this.subscriptions.add(events.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(
            new Action1<LoginResultEvent>() {
                @Override
                public final void call(LoginResultEvent loginResultEvent) {
                    LoginResultEvent.LoginResultStatus loginResultStatus = loginResultEvent.status;
                    switch (loginResultStatus) {
                        case NO_INTERNET:
                            // Hiding progress undoes the showProgress call that login made before
                            // it checked connectivity.
                            EmailLoginPresenter.this.view().hideProgress();
                            EmailLoginPresenter.this.view().showErrorDialog(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
                            return;
                        case LOGIN_SUCCESS:
                            // Progress is not hidden on success because the view is closed
                            // straight away.
                            EmailLoginPresenter.this.view().showLoginSuccess();
                            EmailLoginPresenter.this.view().close();
                            return;
                        case LOGIN_FAILED_INVALID_CREDENTIALS:
                            EmailLoginPresenter.this.view().hideProgress();
                            EmailLoginPresenter.this.view().showErrorDialog(R.string.email_login_error_login_failed_title, R.string.email_login_error_login_failed_message);
                            return;
                        case LOGIN_FAILED_SYSTEM_ERROR:
                            EmailLoginPresenter.this.view().hideProgress();
                            EmailLoginPresenter.this.view().showErrorDialog(R.string.login_error_dradatro_server_generic_title, R.string.login_error_dradatro_server_generic_message);
                            return;
                        case CONFLICTING_USER:
                        // CONFLICTING_USER and any status not listed leave the view unchanged.
                        default:
                            return;
                        case RESET_PASSWORD_SUCCESS:
                            // A successful reset and a failed reset both end through
                            // onPasswordResetFinished.
                            EmailLoginPresenter.this.onPasswordResetFinished();
                            return;
                        case RESET_PASSWORD_FAILURE:
                            EmailLoginPresenter.this.onPasswordResetFinished();
                            return;
                    }
                }
            }));
    }

    /**
     * Runs after a reset request finishes, whatever the outcome. It clears progress, shows the
     * confirmation message and returns the view to the login form. If resetPasswordMode stayed
     * set, later login calls would keep sending reset requests.
     */
    private void onPasswordResetFinished() {
        view().hideProgress();
        view().showMessage(R.string.forgot_password_confirmation_message);
        this.resetPasswordMode = false;
        view().exitResetPasswordMode();
    }

    private void showInvalidEmail(String email) {
        view().showEmailError();
    }

    @Override
    public final void destroy() {
        // clear unsubscribes the events subscription, so no later event reaches a destroyed view.
        // The composite can still take new subscriptions afterwards.
        this.subscriptions.clear();
    }

    public final void login(String email, String password) {
        boolean hasPassword = false;
        boolean isValid = RegistrationUtils.isEmailValid(email);
        // Example: outside reset mode, login with an email that passes isEmailValid and an empty
        // password gives hasPassword false. It then shows the login-failed dialog and sends no
        // request.
        if (password != null && password.length() > 0) {
            hasPassword = true;
        }
        // Removes errors left from a previous attempt before any new one is shown.
        view().clearErrors();
        if (!this.resetPasswordMode) {
            if (isValid && hasPassword) {
                view().showProgress();
                view().hideKeyboard();
                LoginViewModel loginViewModel = this.loginModel;
                ConnectivityManager connectivityManager = (ConnectivityManager) loginViewModel.application.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                // When offline, NO_INTERNET is pushed into the events subject. The subscription
                // then hides the progress just shown and opens the no-connection dialog.
                if (!connected) {
                    loginViewModel.events.onNext(new LoginResultEvent(LoginResultEvent.LoginResultStatus.NO_INTERNET));
                    return;
                }
                // Logs out of any Facebook session before the email login request is sent.
                Facebook.get(loginViewModel.application).logout();
                EmailLoginCallback emailLoginCallback = new EmailLoginCallback(loginViewModel, WebService.LoginProvider.Dradatro, loginViewModel.application, email);
                WebService.loginUser(new EmailLoginRequest(email, password), null, emailLoginCallback);
                return;
            }
            // The email is checked first, so when both fields are bad only the email error
            // appears.
            if (!isValid) {
                showInvalidEmail(email);
            } else if (!hasPassword) {
                view().showErrorDialog(R.string.email_login_error_login_failed_title, R.string.email_login_error_login_failed_message);
            }
            return;
        }
        // In reset mode the password is ignored, and only the email has to be valid.
        if (isValid) {
            view().showProgress();
            view().hideKeyboard();
            LoginViewModel loginViewModel = this.loginModel;
            ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(email);
            ConnectivityManager connectivityManager = (ConnectivityManager) loginViewModel.application.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            if (connected) {
                WebService.resetPassword(resetPasswordRequest, new PasswordResetCallback(loginViewModel));
                return;
            } else {
                loginViewModel.events.onNext(new LoginResultEvent(LoginResultEvent.LoginResultStatus.NO_INTERNET));
                return;
            }
        }
        showInvalidEmail(email);
    }

    public final void onForgotPasswordClicked() {
        this.resetPasswordMode = true;
        // TrackerHolder.instance is created on first use, and the screen-view event is posted only
        // when that holder has a tracker.
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        if (TrackerHolder.instance.tracker != null) {
            EventBus.getDefault().post(new ReportScreenViewEvent("forgot_password"));
        }
        view().openResetPassword();
    }

    public final void onLoginHelpClicked() {
        if (this.resetPasswordMode) {
            return;
        }
        view().openLoginHelp();
    }

    /**
     * Returns true when the back press was used up by leaving reset mode, and false so the caller
     * handles it as usual.
     */
    public final boolean onBackPressed() {
        if (!this.resetPasswordMode) {
            return false;
        }
        view().exitResetPasswordMode();
        this.resetPasswordMode = false;
        return true;
    }
}
