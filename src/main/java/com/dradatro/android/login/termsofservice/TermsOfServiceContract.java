package com.dradatro.android.login.termsofservice;

import app.core.BasePresenter;
import app.core.MvpView;

/**
 * The MVP contract for the terms of service screen.
 */
public interface TermsOfServiceContract
{
    /**
     * The view interface of the terms of service screen.
     */
    interface View extends MvpView
    {
        /**
         * Sets an indicator whether the user has to accept the terms of service.
         * @param accept whether the user has to accept the terms of service.
         */
        void setAcceptRequired(boolean accept);

        /**
         * Finishes the terms of service screen.
         */
        void exit(boolean isSuccess);
    }

    /**
     * The presenter base class of the terms of service screen.
     */
    abstract class PresenterBase extends BasePresenter<View>
    {
        /**
         * Base for presenters of this screen; subclasses reach the screen only through the View
         * interface declared above.
         */
        public PresenterBase()
        {
            // The View class token goes to the base presenter; it is the same interface the view
            // proxy of this contract implements.
            super(View.class);
        }
    }

    /**
     * The actions that are invoked when the user interacts with the terms of service screen.
     */
    interface TermsOfServiceActions
    {
        /**
         * Called when the terms of service screen is opened, to report the screen view.
         */
        void trackScreenView();

        /**
         * Returns a flag indicating if the user is required to accept the terms of service.
         *
         * @return {@code true}, if the terms of service acceptance is required, {@code false} otherwise
         */
        boolean isAcceptRequired();
    }
}
