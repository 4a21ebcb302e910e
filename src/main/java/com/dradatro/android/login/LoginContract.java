/*
 * Declares the MVP contract for the login screen: a Presenter base typed on View, the View
 * operations the presenter calls, and an Interactor for tracking, provider login, registration,
 * settings and instance state. LoginContract$ViewViewProxy implements View by recording each of
 * its calls as an action.
 */
package com.dradatro.android.login;

import rx.Observable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.login.registration.RegistrationData;

import app.core.AuthEvent;
import app.core.BasePresenter;
import app.core.MvpView;
import app.core.SocialUserInfo;
import app.core.SsoLoginResult;

public interface LoginContract {

    /**
     * Presenter base typed on View. View.class is passed as well because the generic type is
     * erased at runtime.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }
    }

    interface View extends MvpView {

        void setLoading(boolean loading);

        void showSsoMultiUser();

        void showTitleAndMessage(@StringRes int titleRes, @StringRes int messageRes);

        /**
         * Varargs, so callers may pass any number of format arguments; implementations receive
         * them as a String array.
         */
        void showFormattedMessage(@StringRes int titleRes, @StringRes int messageRes, String... args);

        void showRegistration(RegistrationData registrationData);

        void startActivity(Intent intent);

        void showHeaderInfo(@DrawableRes int icon, @ColorRes int color, int type, @StringRes int title, @StringRes int subtitle);

        void setEmailLoginVisible(boolean visible);

        void setSocialButtonsVisible(boolean visible);

        void hideProgress();

        void requestCredential();

        void exit();

        void startGoogleSignIn();

        void showProgress();

        void showBackgroundVideo(String videoPath, @DrawableRes int imageRes);

        void setRemindMeLaterVisible(boolean visible);

        void showLoginForm();

        void loginWithEmail(String email, String password);

        void showRegistrationScreen();

        void hideLoginForm();

        void saveCredential(String email, String provider);

        void showTermsOfService(boolean acceptRequired);

        void showBackgroundImage(@DrawableRes int imageRes);

        void showMarketingConsent();
    }

    interface Interactor {

        void connectProvider(int providerId, boolean connected);

        void trackGoogleConnectError(String errorCode);

        void trackLogin();

        void checkGoogleUserExists(SocialUserInfo info);

        void trackDradatroLoginScreen();

        void trackDocomoConnectError(int errorCode);

        void setFirstViewAfterLogin();

        void onDocomoAuthResult(DocomoAuthActivity.DocomoUserProfile authResult, String accessToken, String refreshToken);

        void trackLoginScreen();

        void uploadPresetUserData();

        void registerUser(RegistrationData registrationData);

        String getProviderName(int providerId);

        /**
         * Both streams are RxJava 1 Observables from the rx package, which callers subscribe to.
         */
        Observable<AuthEvent> getAuthEvents();

        Observable<SsoLoginResult> getLoginResult();

        boolean hasBackgroundVideo();

        boolean isRegistrationEnabled();

        boolean isSmartLockAvailable();

        boolean hasPresetUserData();

        boolean canSkipLogin();

        String getBackgroundVideoPath();

        @DrawableRes
        int getBackgroundImageRes();

        boolean isTermsAcceptanceRequired();

        void startDocomoLogin(Activity activity);

        void setTermsAccepted(boolean accepted);

        /**
         * Returns the id of a fraction resource, not its value; Resources.getFraction reads the
         * value.
         */
        @FractionRes
        int getHeaderFraction();

        @ColorRes
        int getHeaderColorRes();

        void authorizeFacebook(Activity activity);

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(@NonNull Bundle savedState);

    }

}
