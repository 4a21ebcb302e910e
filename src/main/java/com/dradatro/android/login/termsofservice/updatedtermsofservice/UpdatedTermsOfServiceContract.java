package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import app.core.BasePresenter;
import app.core.MvpView;

/**
 * The MVP contract for the updated terms of service screen.
 */
public interface UpdatedTermsOfServiceContract
{
    /**
     * The view interface of the updated terms of service screen.
     */
    interface View extends MvpView
    {
        /**
         * onAccept and onDecline are declared on the View itself here. Calls to them therefore go
         * through the view proxy as messages, like the other view methods.
         */
        void onAccept();

        void onDecline();

        /**
         * Sets an indicator that the user accepted the terms of service.
         *
         * @param isAccepted whether the user accepted the terms of service.
         */
        void setAccepted(boolean isAccepted);

        /**
         * Shows or hides the progress indicator.
         *
         * @param showProgress {@code true} to show the progress indicator, {@code false} to hide it
         */
        void showProgress(boolean showProgress);

        /**
         * Closes the updated terms of service screen.
         */
        void close();
    }

    /**
     * The presenter base class of the updated terms of service screen.
     */
    abstract class UpdatedViewClass extends BasePresenter<View>
    {
        /**
         * Base for presenters of the updated screen. It is typed with the View interface declared
         * above.
         */
        public UpdatedViewClass()
        {
            super(View.class);
        }
    }
}
