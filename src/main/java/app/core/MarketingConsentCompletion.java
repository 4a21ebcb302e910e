package app.core;

/**
 * Logs a completed consent post at debug level; it holds no state, so one shared instance serves
 * all calls.
 */
final class MarketingConsentCompletion implements CompletionAction {
    public static final MarketingConsentCompletion instance = new MarketingConsentCompletion();

    MarketingConsentCompletion() {
    }

    @Override
    public final void onComplete() {
        MarketingConsentInteractor.Marker marker = MarketingConsentInteractor.marker;
        Logger.tag(MarketingConsentInteractor.getLogTag()).d("postMarketingConsent completed");
    }
}
