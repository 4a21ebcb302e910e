/*
 * Pairs an abstract presenter, which has one handler per click or picked value, with the View
 * interface it drives. UserAdditionalInfoContract$ViewViewProxy implements that View by recording
 * each call as an action.
 */
package com.dradatro.android.login.additionalinfo;

import app.core.BasePresenter;
import app.core.MvpView;

public interface UserAdditionalInfoContract {

    abstract class Presenter extends BasePresenter<UserAdditionalInfoContract.View> {

        public Presenter() {
            // Passes the View interface class to BasePresenter, which ties this presenter to
            // UserAdditionalInfoContract.View.
            super(View.class);
        }

        public abstract void onAvatarClicked();

        public abstract void onHeightClicked();

        public abstract void onBackPressed();

        public abstract void onDoneClicked();

        public abstract void onWeightClicked();

        public abstract void onHeightUnitClicked();

        public abstract void onHeightPicked(float height);

        public abstract void onWeightPicked(float weight);

        /**
         * Unlike onHeightUnitClicked, this handler receives the current weight value.
         */
        public abstract void onWeightUnitClicked(float weight);

    }

    interface View extends MvpView {

        void showWeightMissing(boolean missing);

        void showHeightMissing(boolean missing);

        void openAvatarPicker();

        /**
         * Takes a height in metres; the proxy forwards the flag unchanged under the local name animate.
         */
        void showHeightPicker(float height, boolean metric);

        void showAvatar(String url);

        void exit();

        void showWeightPicker(float weight, boolean metric);

        void showWeight(float weight, boolean metric);

        void showHeight(float height, boolean metric);

        void showNextStep();
    }

    /**
     * Two callbacks without arguments, one for a confirmed outcome and one for a cancelled one.
     */
    interface NavigationListener {
        void onConfirmed();

        void onCancelled();
    }

}
