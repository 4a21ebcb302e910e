/*
 * Declares the start flow's contract: the View that the activity and its proxy implement, an
 * abstract presenter typed to that View, and an interactor interface for login, terms and What's
 * New checks.
 */
package com.dradatro.android.appstart;

import app.core.BasePresenter;
import app.core.MvpView;
import rx.Observable;
import app.core.SsoLoginResult;

public interface StartContract {
    abstract class StartPresenter extends BasePresenter<View> {
        public StartPresenter() {
            // Passes View.class so BasePresenter knows the view type it works with.
            super(View.class);
        }

        /**
         * Receives only the request and result codes; no data intent.
         */
        public abstract void handleActivityResult(final int requestCode, final int resultCode);
    }

    interface View extends MvpView {

        void exit();

        void startActionService();

        void openLoginScreen();

        void showStartScreens(boolean showWhatsNew, boolean showAdditionalInfo, boolean additionalInfoMandatory, boolean showTermsOfService);
    }

    interface StartInteractor {
        Observable<SsoLoginResult> trySsoLogin();

        boolean isAfterLogout();

        boolean needsLogin();

        boolean mustAcceptTermsOfService();

        boolean shouldShowWhatsNew(final String versionName);

        void saveWhatsNewVersionName(final String versionName);

        String getVersionName();

        void trackLogin();
    }
}
