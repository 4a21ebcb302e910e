/*
 * Pairs an abstract presenter that declares no handlers of its own with the View that
 * EmailLoginContract$ViewViewProxy implements as dispatched actions.
 */
package com.dradatro.android.login.email;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.MvpView;

public interface EmailLoginContract {

    abstract class Presenter extends BasePresenter<EmailLoginContract.View> {
        public Presenter() {
            // Passes the View interface class to BasePresenter, which binds the presenter to
            // EmailLoginContract.View.
            super(View.class);
        }
    }

    interface View extends MvpView {

        void openResetPassword();

        void openSignUp();

        void openForgotPassword();

        void openTerms();

        void clearErrors();

        /**
         * Both ints are annotated as string resource ids; the proxy forwards them as titleId and
         * messageId in this order.
         */
        void showErrorDialog(@StringRes int titleResId, @StringRes int messageResId);

        void hideKeyboard();

        void close();

        void showProgress();

        void hideProgress();

        void clearPassword();

        /**
         * Takes one string resource id, which the proxy stores and forwards unchanged.
         */
        void showMessage(@StringRes int messageResId);

        void showLoginSuccess();

        void exitResetPasswordMode();

        void showEmailError();

        void openLoginHelp();
    }
}
