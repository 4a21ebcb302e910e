/*
 * Loads a Google Mobile Ads interstitial for the id held by the base class and passes its
 * lifecycle on to the manager callback. prepareInternally creates a fresh InterstitialAd, attaches
 * a listener that reports ready, closed or failed, and starts the load. show displays the ad only
 * after the SDK reports it loaded. The listener keeps the callback passed to prepare, so that
 * callback receives every later event of that ad.
 */
package com.dradatro.android.ads.provider.interstitial.admob;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dradatro.android.ads.manager.InterstitialAdManager;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdProvider;

public class AdmobInterstitialAdProvider extends InterstitialAdProvider {
    public static final String TEST_AD_UNIT_ID = "INSERT_YOUR_AD_UNIT_ID_HERE";
    private InterstitialAd interstitialAd;

    public AdmobInterstitialAdProvider(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public boolean isInternetConnectionNeeded() {
        // Returning false makes the base prepare skip its connectivity check and load straight
        // away.
        return false;
    }

    @Override
    public InterstitialAdProviderName getName() {
        return InterstitialAdProviderName.DFP;
    }

    @Override
    public int getMinApiLevel() {
        return Build.VERSION_CODES.FROYO;
    }

    @Override
    protected void prepareInternally(Activity activity, InterstitialAdManager.Callback callback) {
        try {
            // Each prepare replaces the previous ad object, so show acts only on the most recent
            // load.
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getAdId());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    callback.onInterstitialAdReady(AdmobInterstitialAdProvider.this);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    callback.onInterstitialAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The SDK error code reaches the callback unchanged, together with a readable
                    // reason; for example, ERROR_CODE_NO_FILL gives "No fill".
                    String errorReason = getErrorReason(errorCode);
                    callback.onError(errorCode, errorReason, new Exception("could not load DfpInterstitialAd: " + errorCode + ": " + errorReason));
                }

                private String getErrorReason(int errorCode) {
                    String errorReason;
                    switch (errorCode) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            errorReason = "Internal error";
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            errorReason = "Invalid request";
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            errorReason = "Network Error";
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            errorReason = "No fill";
                            break;
                        // Any code other than the four listed ends up here.
                        default:
                            errorReason = "Unknown error";
                            break;
                    }
                    return errorReason;
                }
            });
            final AdRequest.Builder builder = new AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
        } catch (Exception e) {
            Log.e(TAG, "advertiseInternally", e);
        }
    }

    @Override
    public void show() {
        // Does nothing if prepare was never run or the load has not finished.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
