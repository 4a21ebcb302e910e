package com.dradatro.android.login.additionalinfo;

import app.core.BasePresenter;
import app.core.MvpView;

public interface UserAdditionalInfoContract {

    abstract class Presenter extends BasePresenter<UserAdditionalInfoContract.View> {

        public Presenter() {
            // Hands the View interface type to BasePresenter, matching the type argument of this
            // presenter.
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

        public abstract void onWeightUnitClicked(float weight);

    }

    interface View extends MvpView {

        void setNextEnabled(boolean enabled);

        void setBackEnabled(boolean enabled);

        void showRetry();

        /**
         * Takes a percentage; the proxy forwards the flag unchanged under the local name animate.
         */
        void setHeight(float percentage, boolean restoreScrollPosition);

        void openUrl(String url);

        void exit();

        void setProgressWeight(float percentage, boolean smooth);

        void animateWeight(float weight, boolean smooth);

        void setHeightAnimated(float height, boolean smooth);

        void showNextStep();
    }

    /**
     * Confirm and cancel callbacks carry no data.
     */
    interface NavigationListener {
        void onConfirmed();

        void onCancelled();
    }

}
