package com.dradatro.android.marketingconsent;

import app.core.BasePresenter;
import app.core.MvpView;

/**
 * The MVP contract for the marketing consent screen.
 */
public interface MarketingConsentContract
{
    /**
     * The view interface of the marketing consent screen.
     */
    interface View extends MvpView
    {
        /**
         * Shows the content of the screen.
         */
        void showContent();

        /**
         * Closes the view.
         */
        void exit();
    }

    /**
     * The presenter base class of the marketing consent screen.
     */
    abstract class MarketingViewClass extends BasePresenter<View>
    {
        /**
         * Base for marketing consent presenters. It is typed with the View interface of this
         * contract.
         */
        public MarketingViewClass()
        {
            // The base presenter gets View.class, the same interface the marketing consent view
            // proxy implements, so the two stay matched.
            super(View.class);
        }

    }

    /**
     * The actions that are invoked when the user interacts with the marketing consent screen.
     */
    interface MarketingActions
    {
        /**
         * Called when the marketing consent screen is built, to report the screen view.
         */
        void trackScreenView();

        /**
         * Called when the user accepts to receive marketing messages.
         */
        void onAccept();

        /**
         * Called when the skip button is selected.
         */
        void onSkip();

        /**
         * Called when the user rejects to receive marketing messages.
         */
        void onDecline();

        /**
         * Returns the value of the marketing consent.
         */
        Boolean getConsent();

        /**
         * Sets the value of the marketing consent.
         */
        void setConsent(boolean isAccepted);
    }
}
