package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ad loading implementation interface.
 */
public interface AdLoader2 {

    /**
     * Loads an ad for the given request.
     *
     * @param request the original request
     * @param requestCanceled indicates whether the request has been canceled
     * @return a task that loads the ad
     */
    AdTask<AdResponse> loadAd(AdRequest request, AtomicBoolean requestCanceled);

    /**
     * Shows an ad for the implementation corresponding to the data loader.
     * @param response the response of the loader of the corresponding implementation
     * @param request the original request leading to the current ad status
     */
    void showAd(AdResponse response, AdRequest request);

    /**
     * Builds an options struct for a request for that implementation.
     *
     * @param request the request that the options should come from
     * @param response a response for the request
     * @return an options instance for the given request
     */
    AdRequest.RequestOptions buildOptions(AdRequest request, AdResponse response);
}
