/*
 * Drives the login screen by turning view callbacks into interactor calls and interactor results
 * back into view updates. The constructor subscribes to two streams: the one-shot SSO check from
 * getLoginResult and the AuthEvent stream. Both are observed on the main thread, and
 * handleLoginResult maps each AuthEvent to progress changes, dialogs, provider connects or the
 * final check. Login success and the preset-data upload both lead to checkDradatroLogin, which
 * waits for dataProvider.initFinished and then either exits the screen or shows a server error.
 * All subscriptions are held in disposables until destroy clears them.
 */
package app.core;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.functions.Action1;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.dradatro.android.login.LoginContract;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.runtasty.lite.R;

import rx.schedulers.Schedulers;

public final class LoginPresenter extends LoginContract.Presenter {
    public final LoginContract.Interactor interactor;
    private final LoginInitializer dataProvider;
    /**
     * Holds the provider id whose connect is waiting for the terms to be accepted. onTermsAnswered
     * uses it and then clears it.
     */
    public RegistrationTypeHolder pendingTermsAction;
    CompositeSubscription disposables;
    /**
     * Holds the current initFinished subscription so that checkDradatroLogin can drop it before
     * subscribing again.
     */
    private Subscription loginCheckSubscription;

    public LoginPresenter(final LoginContract.Interactor interactor,
                          final LoginInitializer dataProvider) {
        this.interactor = interactor;
        this.dataProvider = dataProvider;
        disposables = new CompositeSubscription();
        Observable<SsoLoginResult> loginResult = interactor.getLoginResult();
        // The SSO check runs on io, and its result is handled on the main thread because every
        // branch touches the view. A result value without a case is ignored.
        disposables.add(loginResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe((Action1<SsoLoginResult>) result -> {
            switch (result) {
                case LOGIN_SUCCESS:
                    SessionPreferences.getInstance().intCache.onNext(0);
                    checkDradatroLogin();
                    this.interactor.trackLogin();
                    break;
                case NO_SSO_POSSIBLE:
                    view.hideProgress();
                    break;
                case SSO_MULTI_USER:
                    view.hideProgress();
                    // When several accounts are found, progress is hidden and the view shows the
                    // multi-user choice.
                    view.showSsoMultiUser();
                    break;
            }
        }));
        Observable<AuthEvent> registrationResult = interactor.getAuthEvents();
        // Each AuthEvent from the interactor's helpers goes to handleLoginResult on the main
        // thread.
        disposables.add(registrationResult.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe((Action1<AuthEvent>) this::handleLoginResult));
    }


    @Override
    public final void destroy() {
        // Clears every subscription, including those that checkDradatroLogin adds later.
        disposables.clear();
    }

    public final void onFacebookLoginClicked(Activity activity) {
        view().showProgress();
        interactor.authorizeFacebook(activity);
    }

    public final void onGoogleLoginClicked() {
        view().showProgress();
        view().startGoogleSignIn();
    }

    public final void onSignUpClicked() {
        view().showRegistrationScreen();
    }

    public final void onDradatroLoginClicked() {
        view.showLoginForm();

        interactor.trackDradatroLoginScreen();
    }

    public final void onRemindMeLaterClicked() {
        // While the terms are not accepted, they are shown as required. Otherwise the screen is
        // closed.
        if (interactor.isTermsAcceptanceRequired()) {
            view().showTermsOfService(true);
        } else {
            interactor.setFirstViewAfterLogin();
            view.exit();
        }
    }

    public final void onTermsAnswered(boolean accepted) {
        if (accepted) {
            interactor.setTermsAccepted(true);
            // A pending provider connect resumes with connected set to true and is then cleared,
            // so a later acceptance does not repeat it. With nothing pending, acceptance finishes
            // the login.
            if (pendingTermsAction != null) {
                interactor.connectProvider(pendingTermsAction.registrationType, true);
                pendingTermsAction = null;
            } else {
                interactor.setFirstViewAfterLogin();
                view.exit();
            }
        } else {
            // Declining only hides progress; pendingTermsAction is kept.
            view().hideProgress();
        }
    }

    public final void onLoginFormBackPressed() {
        interactor.trackLoginScreen();
        view().hideLoginForm();
    }

    public final void onGoogleError(String errorCode) {
        interactor.trackGoogleConnectError(errorCode);
        view().hideProgress();
        // 6 is the id that getProviderName maps to Google.
        showProviderError(6);
    }

    public final void onNoConnection() {
        view.hideProgress();
        view.showTitleAndMessage(com.dradatro.android.login.R.string.login_error_no_connection_title,
                com.dradatro.android.login.R.string.login_error_no_connection_message);
    }

    public final void onDocomoAuthenticated(final DocomoAuthActivity.DocomoUserProfile authResult,
                                            final String accessToken,
                                            final String refreshToken) {
        view.showProgress();
        interactor.onDocomoAuthResult(authResult, accessToken, refreshToken);
    }

    public final void onDocomoError(int errorCode) {
        interactor.trackDocomoConnectError(errorCode);
        view.hideProgress();
        // As in onGoogleError, the id selects the provider name shown in the error message.
        showProviderError(5);
    }

    public final void onRegistrationData(RegistrationData data) {
        view().showProgress();
        interactor.registerUser(data);
    }

    public final void onRegistrationCompleted() {
        view().showProgress();
        view().showMarketingConsent();
    }

    public final void onUserCancelled() {
        // Routing this through handleLoginResult makes a cancellation behave like the matching
        // interactor event.
        handleLoginResult(new AuthEvent(AuthEvent.AuthEventType.USER_CANCELLED));
    }

    @VisibleForTesting
    public final void checkDradatroLogin() {
        // Each call replaces the previous subscription in disposables until destroy clears them.
        // true closes the screen; false shows the generic server error.
        Observable initFinished = dataProvider.initFinished.toSerialized();
        // Removing the old subscription first stops it from also reacting to initFinished, which
        // would exit the screen or show the error a second time.
        if (loginCheckSubscription != null) {
            disposables.remove(loginCheckSubscription);
        }
        loginCheckSubscription = initFinished
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe((Action1<Boolean>) loggedIn -> {
                    if (loggedIn) {
                        interactor.setFirstViewAfterLogin();
                        // Success marks the first view after login before exiting, the same way
                        // the terms and remind-me-later paths do.
                        view.exit();
                    } else {
                        view.showTitleAndMessage(com.dradatro.android.login.R.string.login_error_dradatro_server_generic_title,
                                com.dradatro.android.login.R.string.login_error_dradatro_server_generic_message);
                    }
                });
        disposables.add(loginCheckSubscription);
        // The subscription is made before onLoginSucceeded is called, so a result emitted in
        // response reaches it.
        dataProvider.onLoginSucceeded();
    }

    public final void onContinueClicked() {
        SessionPreferences.getInstance().intCache.onNext(0);
        // A logged-in user first uploads profile data through uploadPresetUserData, whose completion event
        // leads back to checkDradatroLogin. Otherwise the check runs at once.
        if (interactor.hasPresetUserData()) {
            interactor.uploadPresetUserData();
        } else {
            checkDradatroLogin();
        }
    }

    public final void fillCredentials(CredentialResult credentials) {
        // Passes the saved credentials straight to the view's email login.
        view.loginWithEmail(credentials.email, credentials.password);
    }

    /**
     * Runs on the main thread for stream events, or directly when called from onUserCancelled. Any
     * event type without a case is ignored.
     */
    private void handleLoginResult(AuthEvent event) {
        switch (event.eventType) {
            case REGISTRATION_SUCCESS:
                // Saves the credential for the new account before asking for marketing consent.
                openProviderUrl(event.email, event.resultCode);
                view().showMarketingConsent();
                break;
            case LOGIN_SUCCESS:
                SessionPreferences.getInstance().intCache.onNext(0);
                checkDradatroLogin();
                break;
            case PRESET_USERDATA_UPDATED:
                checkDradatroLogin();
                break;
            case USER_EXISTS:
                // An existing account is connected with connected set to false and a missing one
                // with true. resultCode carries the provider id in both cases.
                interactor.connectProvider(event.resultCode, false);
                break;
            case USER_NOT_EXISTS:
                interactor.connectProvider(event.resultCode, true);
                break;
            case NEED_TO_ACCEPT_TERMS_OF_SERVICE:
                // Remembers the provider so that onTermsAnswered can resume the connect once the
                // terms are accepted.
                pendingTermsAction = new RegistrationTypeHolder(event.resultCode);
                view.showTermsOfService(true);
                break;
            case USER_CANCELLED:
                view().hideProgress();
                break;
            case NO_INTERNET:
                view.hideProgress();
                view.showTitleAndMessage(com.dradatro.android.login.R.string.login_error_no_connection_title,
                        com.dradatro.android.login.R.string.login_error_no_connection_message);
                break;
            // These four failures share one handling path. resultCode is used as the provider id,
            // and id 1 gets the generic server message.
            case CHECK_USER_EXISTS_FAILED:
            case LOGIN_FAILED:
            case LOGIN_ERROR_UNAUTHORIZED:
            case LOGIN_ERROR_PROVIDER_CONNECTION:
                view.hideProgress();
                showProviderError(event.resultCode);
                break;
            case LOGIN_ERROR_CONFLICTING_USER:
                view.hideProgress();
                showConflictingUser(event.resultCode, event.email);
                break;
            case LOGIN_ERROR_PROVIDER_AUTH:
                // Progress is not hidden here; the view starts the Intent carried by the event.
                view().startActivity(event.intent);
                break;
            case REGISTRATION_MISSING_USER_DATA:
                view.hideProgress();
                // Without registration data, only the progress is hidden.
                if (event.registrationData != null) {
                    view().showRegistration(event.registrationData);
                }
                break;
            case REGISTRATION_FAILED:
                view.hideProgress();
                view.showTitleAndMessage(com.dradatro.android.login.R.string.registration_error_dradatro_server_generic_title,
                        com.dradatro.android.login.R.string.login_error_dradatro_server_generic_message);
                break;
        }
    }

    /**
     * Provider 5 has its own already-connected message. Every other provider gets the generic
     * message with its name from getProviderName.
     */
    private void showConflictingUser(int providerId, String email) {
        if (providerId == 5) {
            view().showFormattedMessage(com.dradatro.android.login.R.string.docomo_connect_error_user_already_connected_title,
                    com.dradatro.android.login.R.string.docomo_connect_error_user_already_connected_message,
                    email);
        } else {
            view().showFormattedMessage(com.dradatro.android.login.R.string.login_error_third_party_conflicting_user_title,
                    com.dradatro.android.login.R.string.login_error_third_party_conflicting_user_message,
                    email,
                    interactor.getProviderName(providerId));
        }
    }

    /**
     * Id 1 gets the generic server message. Any other id, including an unknown one, gets the
     * third-party message with the name that getProviderName returns for it.
     */
    private void showProviderError(int providerId) {
        String errorMessage = interactor.getProviderName(providerId);
        if (providerId == 1) {
            view.showTitleAndMessage(com.dradatro.android.login.R.string.login_error_dradatro_server_generic_title,
                    com.dradatro.android.login.R.string.login_error_dradatro_server_generic_message);
        } else {
            view.showFormattedMessage(com.dradatro.android.login.R.string.login_error_third_party_server_generic_title,
                    com.dradatro.android.login.R.string.login_error_third_party_server_generic_message,
                    errorMessage);
        }
    }

    /**
     * Saves the email and a provider URL, but only when isSmartLockAvailable is true and the email
     * is not empty. A provider id other than 2, 5 or 6 passes a null URL.
     */
    private void openProviderUrl(String email, final int provider) {
        if (!interactor.isSmartLockAvailable()) return;
        if (email.length() > 0) {
            String url = null;
            switch (provider) {
                case 2:
                    url = "https://www.facebook.com";
                    break;
                case 5:
                    url = "https://www.nttdocomo.co.jp";
                    break;
                case 6:
                    url = "https://accounts.google.com";
                    break;
            }
            view().saveCredential(email, url);
        }
    }

    public final void showLoginScreen() {
        view().showHeaderInfo(R.drawable.img_runtasty_login_logo,
                interactor.getHeaderColorRes(),
                interactor.getHeaderFraction(),
                -1, -1);
        view().setRemindMeLaterVisible(false);
        view().setSocialButtonsVisible(false);
        // Email login is visible only when registration is enabled, and the loading state follows
        // canSkipLogin. In LoginInteractor these two values are negations of each other.
        view().setEmailLoginVisible(interactor.isRegistrationEnabled());
        view().setLoading(interactor.canSkipLogin());
        if (interactor.isSmartLockAvailable()) {
            // Credentials are requested only when isSmartLockAvailable is true, the same check
            // that openProviderUrl makes before saving them.
            view().requestCredential();
        }
        interactor.trackLoginScreen();
    }

    public final void hideProgress() {
        view.hideProgress();
    }

    @Override
    public final void onViewAttached(Object view) {
        attachView((LoginContract.View) view);
    }

    @Override
    public final void onViewAttached(LoginContract.View view) {
        attachView(view);
    }

    public final void attachView(LoginContract.View view) {
        super.onViewAttached(view);
        // A background video takes priority over the image. The image resource is passed in both
        // cases, alongside the video or on its own.
        if (interactor.hasBackgroundVideo()) {
            view.showBackgroundVideo(interactor.getBackgroundVideoPath(), interactor.getBackgroundImageRes());
        } else {
            view.showBackgroundImage(interactor.getBackgroundImageRes());
        }
    }
}
