/*
 * Defines the profile screen's MVP contract. The Presenter loads data through an Interactor and
 * pushes results to the View, and the View's @ProxyView marking pairs with
 * ProfileContract$ViewViewProxy, which implements it.
 */
package com.dradatro.android.runtasty.profile;

import com.dradatro.android.mvp.presenter.BasePresenter;
import com.dradatro.android.mvp.view.BaseView;
import com.dradatro.android.mvp.view.proxy.ProxyView;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.user.User;

import java.io.File;
import java.util.List;

public interface ProfileContract {

    @ProxyView
    interface View extends BaseView {

        void showUserData(User user);

        void showCrossSellingContent(List<CrossSellingContent> crossSellingContent);

        void logoutUser();

        void showCountryDialog(User user);
    }

    interface Interactor {

        User getUser();

        List<CrossSellingContent> getCrossSellingContent();
        /**
         * ProfileInteractor runs this asynchronously and returns at once, so the result appears on
         * the User object rather than as a return value.
         */
        void uploadAvatarPhoto(File newPhoto);
        void updateUserDataOnServer();
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Every presenter subclass hands the View interface class to BasePresenter through this
         * constructor.
         */
        public Presenter() {
            super(View.class);
        }

        public abstract void loadUserProfile();
        public abstract void loadCrossSellingContent();
        public abstract void onAvatarFilePathChanged(String path);
        /**
         * Receives the edited profile fields. isMale is a boxed Boolean, so implementations can
         * receive null for it.
         */
        public abstract void onSaveUserRequested(String firstName,
                                                 String lastName,
                                                 Boolean isMale,
                                                 File avatarFile,
                                                 String countryCode);

        public abstract void onLogoutRequested();
        public abstract void onChangeCountryRequested();
    }
}
