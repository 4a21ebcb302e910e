/*
 * Presenter that chooses the consent screen's outcome from the interactor's consent flag.
 */
package app.core;

import com.dradatro.android.marketingconsent.MarketingConsentContract;

public final class ConsentGatePresenter extends MarketingConsentContract.MarketingViewClass {
    public MarketingConsentContract.MarketingActions interactor;

    public ConsentGatePresenter(MarketingConsentContract.MarketingActions interactor) {
        this.interactor = interactor;
        // Building the presenter immediately runs the interactor's trackScreenView handling, before any
        // view is attached.
        this.interactor.trackScreenView();
    }

    /**
     * A view must be attached before this runs. A true flag shows the content and false exits.
     * With MarketingConsentInteractor the flag is its subsequentConsent constructor argument,
     * which is never null.
     */
    public final void navigateByConsent() {
        Boolean consent = this.interactor.getConsent();
        if (consent.booleanValue()) {
            view().showContent();
        } else {
            view().exit();
        }
    }

    /**
     * The presenter holds nothing to release, so destroy does nothing.
     */
    @Override
    public final void destroy() {
    }
}
