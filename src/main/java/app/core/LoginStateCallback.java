/*
 * Handles the SSO login result for a StartPresenter, either starting post-login setup and waiting
 * for it to finish, or sending the view to the login screen.
 */
package app.core;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Success runs the post-login setup. Any other result, including null, falls through to
 * openLoginScreen.
 */
final class LoginStateCallback<T> implements Action1 {
    final StartPresenter presenter;

    @Override
    public final void call(Object result) {
        // A value that is not an SsoLoginResult would throw ClassCastException here.
        SsoLoginResult status = (SsoLoginResult) result;
        if (status != null) {
            switch (status) {
                case LOGIN_SUCCESS:
                    StartPresenter startPresenter = this.presenter;
                    SessionPreferences.getInstance().intCache.onNext(0);
                    startPresenter.interactor.trackLogin();
                    // Observed on the main thread so SuccessCallback, and the finishStartup it may
                    // trigger, reach the view there; the subscription joins
                    // presenter.subscriptions so destroy() cancels it.
                    Observable initFinished = startPresenter.postLoginInteractor.initFinished.asObservable().observeOn(AndroidSchedulers.mainThread());
                    startPresenter.subscriptions.add(initFinished.subscribe(new SuccessCallback(startPresenter)));
                    startPresenter.postLoginInteractor.onLoginSucceeded();
                    return;
                default:
                    break;
            }
        }
        StartPresenter.openLoginScreen(this.presenter);
    }

    LoginStateCallback(StartPresenter startPresenter) {
        this.presenter = startPresenter;
    }
}
