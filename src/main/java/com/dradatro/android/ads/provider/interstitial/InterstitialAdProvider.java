/*
 * Base for interstitial ad sources. Callers run prepare, which may first check connectivity and
 * then hands off to the subclass's prepareInternally. They call show later, once the callback
 * reports the ad ready. The ad id is fixed at construction, and subclasses read it back when they
 * configure the SDK ad.
 */
package com.dradatro.android.ads.provider.interstitial;

import android.app.Activity;

import com.dradatro.android.ads.manager.InterstitialAdManager;
import com.dradatro.android.ads.utils.AdUtils;

public abstract class InterstitialAdProvider {
    /**
     * Built from the runtime class, so log lines carry the concrete subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    private final String adId;

    public InterstitialAdProvider(String adId) {
        this.adId = adId;
    }

    protected abstract boolean isInternetConnectionNeeded();

    public abstract InterstitialAdProviderName getName();

    public abstract int getMinApiLevel();

    public final void prepare(Activity activity, InterstitialAdManager.Callback callback) {
        if (isInternetConnectionNeeded()) {
            if (AdUtils.isInternetConnectionAvailable(activity)) {
                prepareInternally(activity, callback);
            } else {
                // The check runs only when the subclass asks for it, and on failure the subclass
                // is never reached.
                callback.onError(InterstitialAdManager.ERROR_NO_INTERNET_CONNECTION, "no internet connection!!", new Exception("no internet connection"));
            }
        } else {
            prepareInternally(activity, callback);
        }
    }

    protected abstract void prepareInternally(Activity activity, InterstitialAdManager.Callback callback);

    public final String getAdId() {
        return adId;
    }

    public abstract void show();

    public enum InterstitialAdProviderName {
        DFP
    }
}
