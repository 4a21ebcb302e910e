/*
 * Picks and prepares interstitial ads from per-country provider lists that a subclass builds off
 * the main thread. init starts that configuration, and prepare either runs at once or, while
 * configuration is still pending, stores the activity and a wrapping callback so onAdsConfigured
 * can run it when the map arrives. Preparation takes the list for the device's country, else the
 * "*" list, and starts the first provider at or after currentAdIndex whose minimum API level the
 * device meets. When fallbackOnError is true, the wrapping callback moves on to the next provider
 * after each error until the list runs out.
 */
package com.dradatro.android.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dradatro.android.ads.provider.interstitial.InterstitialAdProvider;
import com.dradatro.android.ads.utils.AdUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class InterstitialAdManager {

    /**
     * Raised internally when no eligible provider remains; with fallback on, the wrapper turns it
     * into ERROR_NO_PROVIDERS, otherwise it reaches the caller unchanged.
     */
    private static final int ERROR_NO_MORE_PROVIDERS = -200;

    public static final String AD_COUNTRY_WILDCARD = "*";
    public static final int ERROR_NO_PROVIDERS = -101;
    public static final int ERROR_NO_INTERNET_CONNECTION = -100;

    protected Map<String, List<InterstitialAdProvider>> providerPerCountryList;
    Context context;
    /**
     * Index where the next provider search starts; it is shared by every prepare call and is
     * advanced by backFill.
     */
    private int currentAdIndex = 0;
    private boolean providersLoaded = false;
    //maybe we have to execute one of these methods, when the ads are configured
    private WeakReference<Activity> pendingActivity;
    private WeakReference<Callback> pendingCallback;
    /**
     * Held strongly so the wrapping callback outlives the wait for configuration; each deferred
     * prepare overwrites these fields, so only the latest one runs.
     */
    private Callback pendingInternalCallback;
    private boolean prepareWhenReady;

    public InterstitialAdManager(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    /**
     * initialize the InterstitialAdManager, call this method when trying to configure the ads.
     * You can override this method and call any provider init you need in order to run a prepare
     * action successfully and sequentially
     */
    public void init() {
        configureAdsInternally();
    }

    /**
     * Runs on the AsyncTask thread pool and returns ordered provider lists keyed by country code
     * or by AD_COUNTRY_WILDCARD.
     */
    protected abstract Map<String, List<InterstitialAdProvider>> configureAds(Context context);

    /**
     * True makes a provider error try the next provider instead of going straight to the caller's
     * callback.
     */
    protected abstract boolean fallbackOnError();

    private void configureAdsInternally() {
        new AsyncTask<Context, Void, Map<String, List<InterstitialAdProvider>>>() {

            @Override
            protected Map<String, List<InterstitialAdProvider>> doInBackground(Context... params) {
                return configureAds(context);
            }

            @Override
            protected void onPostExecute(Map<String, List<InterstitialAdProvider>> result) {
                // onPostExecute runs on the main thread, so providersLoaded and the map are set
                // there.
                InterstitialAdManager.this.onAdsConfigured(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    final void onAdsConfigured(Map<String, List<InterstitialAdProvider>> providerList) {
        providersLoaded = true;
        providerPerCountryList = providerList;
        if (prepareWhenReady) {
            prepareWhenReady = false;
            Activity activity = pendingActivity.get();
            Callback callback = pendingInternalCallback;
            pendingInternalCallback = null;
            // If the activity reference has been cleared, the pending prepare is dropped and no
            // callback is made.
            if (activity != null && callback != null) {
                prepareInternally(activity, callback);
            }
        }
    }

    public synchronized void prepare(final Activity activity, final Callback callback) {
        final Callback internalCallback = new Callback() {
            @Override
            public void onInterstitialAdReady(InterstitialAdProvider provider) {
                callback.onInterstitialAdReady(provider);
            }

            @Override
            public void onError(int errorCode, String errorMessage, Exception e) {
                // Example with three providers and fallback on: the first fails, so backFill moves
                // the index to 1 and retries with this same wrapper; if the third also fails, the
                // index becomes 3, the search finds nothing, and the caller gets
                // ERROR_NO_PROVIDERS.
                if (fallbackOnError()) {
                    if (errorCode == ERROR_NO_MORE_PROVIDERS) {
                        callback.onError(ERROR_NO_PROVIDERS, errorMessage, e);
                    } else {
                        backFill(activity, this);
                    }
                } else {
                    callback.onError(errorCode, errorMessage, e);
                }
            }

            @Override
            public void onInterstitialAdClosed() {
                callback.onInterstitialAdClosed();
            }
        };
        // Before configuration finishes, the request is stored and replayed by onAdsConfigured.
        if (!providersLoaded) {
            prepareWhenReady = true;
            pendingActivity = new WeakReference<>(activity);
            pendingCallback = new WeakReference<>(internalCallback);
            pendingInternalCallback = internalCallback;
        } else {
            // Clearing the pending fields drops any request stored before configuration.
            prepareWhenReady = false;
            pendingActivity = null;
            pendingCallback = null;
            pendingInternalCallback = null;
            prepareInternally(activity, internalCallback);
        }
    }

    private void prepareInternally(Activity activity, final Callback internalCallback) {
        // If neither the country nor the wildcard key is present, nothing is prepared and no
        // callback is made.
        String myCountry = AdUtils.getCountry(activity);
        if (providerPerCountryList.containsKey(myCountry)) {
            List<InterstitialAdProvider> providerListPerCountry = providerPerCountryList.get(myCountry);
            startAdvertiseFromAdProviderList(providerListPerCountry, activity, internalCallback);
        } else if (providerPerCountryList.containsKey(AD_COUNTRY_WILDCARD)) {
            List<InterstitialAdProvider> defaultAdProvidersList = providerPerCountryList.get(AD_COUNTRY_WILDCARD);
            startAdvertiseFromAdProviderList(defaultAdProvidersList, activity, internalCallback);
        }
    }

    private void startAdvertiseFromAdProviderList(List<? extends InterstitialAdProvider> providerListPerCountry,
                                                  Activity activity, final Callback internalCallback) {
        // currentAdIndex is reset only when the list is exhausted, so a later prepare resumes after
        // the last provider tried.
        for (int i = currentAdIndex; i < providerListPerCountry.size(); i++) {
            InterstitialAdProvider adProvider = providerListPerCountry.get(i);

            //prepare the ad only if device support it
            if (adProvider.getMinApiLevel() <= Build.VERSION.SDK_INT) {
                currentAdIndex = i;
                adProvider.prepare(activity, internalCallback);
                return;
            }
        }

        // Reset before reporting, so the next prepare starts again from the first provider.
        currentAdIndex = 0;
        internalCallback.onError(ERROR_NO_MORE_PROVIDERS, "no more providers", new Exception("no more providers"));
    }

    private void backFill(Activity activity, final Callback internalCallback) {
        // Steps past the provider that just failed, since currentAdIndex still points at it.
        currentAdIndex++;
        prepareInternally(activity, internalCallback);
    }

    public interface Callback {
        /**
         * Called when the Interstitial ad has been successfully downloaded.
         */
        void onInterstitialAdReady(InterstitialAdProvider provider);

        /**
         * @param errorCode    status code
         * @param errorMessage error message
         * @param e            Exception or null if not available
         */
        void onError(int errorCode, String errorMessage, Exception e);

        /**
         * Called when the interstitial is closed
         */
        void onInterstitialAdClosed();
    }
}
