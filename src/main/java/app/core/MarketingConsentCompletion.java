/*
 * Completion callback for the marketing consent upload. It only writes a debug log under the
 * interactor's tag. setConsent passes the shared instance to subscribe.
 */
package app.core;

import rx.functions.Action0;

final class MarketingConsentCompletion implements Action0 {
    public static final MarketingConsentCompletion instance = new MarketingConsentCompletion();

    MarketingConsentCompletion() {
    }

    @Override
    public final void call() {
        MarketingConsentInteractor.Marker marker = MarketingConsentInteractor.marker;
        Logger.tag(MarketingConsentInteractor.getLogTag()).d("postMarketingConsent completed");
    }
}
