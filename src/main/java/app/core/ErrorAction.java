/*
 * Error callback for the marketing consent upload. It logs the throwable under the interactor's
 * log tag and returns, so the failure is not rethrown.
 */
package app.core;

import rx.functions.Action1;

final class ErrorAction<T> implements Action1<Throwable> {
    /**
     * Shared instance that setConsent passes to subscribe.
     */
    public static final ErrorAction instance = new ErrorAction();

    ErrorAction() {
    }

    @Override
    public final void call(Throwable error) {
        MarketingConsentInteractor.Marker marker = MarketingConsentInteractor.marker;
        Logger.tag(MarketingConsentInteractor.getLogTag()).e(error, "postMarketingConsent failed");
    }
}
