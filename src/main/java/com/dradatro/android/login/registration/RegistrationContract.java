/*
 * Defines the two sides of the registration screen. A Presenter checks each form field, reports
 * connectivity and terms acceptance, and starts registration. A View offers display commands for
 * the presenter to call, mostly show or hide switches taking a boolean. The interface also holds
 * ViewAction, which binds BasePresenter to the View type.
 */
package com.dradatro.android.login.registration;

import rx.Observable;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.MvpView;
import app.core.RegistrationResult;

public interface RegistrationContract {

    public interface Presenter {
        RegistrationData getInitialData();

        RegistrationData getRegistrationData();

        /**
         * Results arrive as an rx Observable of RegistrationResult rather than as a return value.
         */
        Observable<RegistrationResult> getLoginResult();

        boolean isBirthdayValid(Long birthday);

        boolean isGenderValid(String gender);

        boolean isFirstNameValid(String firstName);

        boolean isOnline();

        boolean isPasswordValid(String password);

        /**
         * Takes a CharSequence, unlike the other field checks, which take String or Long.
         */
        boolean isEmailValid(CharSequence email);

        boolean isLastNameValid(String lastName);

        boolean isTermsAccepted();

        void trackScreenView();

        void onSubmitClicked();

        void submitRegistration();

        void register(RegistrationData registrationData);
    }

    public interface View extends MvpView {
        void exit();

        void fillForm(RegistrationData registrationData);

        void hideKeyboard();

        void onRegistrationCompleted();

        void hideGenderPicker();

        void showTermsOfService(boolean acceptRequired);

        void showFirstNameError(boolean show);

        void showEmailError(boolean show);

        void showBirthdayError(boolean show);

        void finishWithCredentials(String email, String password);

        void showLastNameError(boolean show);

        void showErrorDialog(@StringRes int titleResId, @StringRes int messageResId);

        void showGenderError(boolean show);

        void dismissKeyboard();

        void setLoading(boolean loading);

        void showPasswordError(boolean show);

        void markBirthdayInvalid();

        void hideBirthDate();

        void finishWithRegistrationData(RegistrationData registrationData);

        void showRegistrationFailed();

        void hideEmailField();
    }

    public static abstract class ViewAction extends BasePresenter<View> {
        public ViewAction() {
            // Passes View.class to the BasePresenter constructor, since the generic type argument
            // alone is erased at runtime.
            super(View.class);
        }
    }
}
