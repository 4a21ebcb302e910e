/*
 * Loads a batch of native ads through a NativeAdsManager built from the first ad space id and
 * hands them out by position. advertiseInternally resets the buffer and the fill index, registers
 * a listener and starts loading. On success the listener fills loadedAds slot by slot and reports
 * each index to the NativeAdManager listener, which reads the ads back through getAdAt. On error
 * the SDK message is logged and the error code is forwarded to the same listener.
 */
package com.dradatro.android.ads.provider.nativead.facebook;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.dradatro.android.ads.manager.NativeAdManager;
import com.dradatro.android.ads.provider.nativead.NativeAdProvider;

import java.util.Date;

public class FacebookNativeAdProvider extends NativeAdProvider<NativeAd> {
    private final Date birthday;
    private final int age;
    private final Location location;
    private final String version;
    private final String gender;
    private final int adAmount;
    /**
     * Next slot of loadedAds to fill; reset to zero on every load so that a repeated request fills
     * from the start.
     */
    private int index = 0;

    private NativeAdsManager manager;
    private NativeAd[] loadedAds;

    public FacebookNativeAdProvider(String[] adSpaceIds,
                                    int adAmount, Date birthday,
                                    int age, String gender, Location location, String version) {
        super(adSpaceIds);
        this.birthday = birthday;
        this.age = age;
        this.location = location;
        this.version = version;
        this.gender = gender;
        this.adAmount = adAmount;
    }

    @Override
    protected void advertiseInternally(Context context, final NativeAdManager.AdLoadedListener listener) {
        // A fresh array on each load, so getAdAt returns null for any position until onAdsLoaded
        // has filled it.
        loadedAds = new NativeAd[adAmount];
        index = 0;

        // Only element 0 of getAdSpaceIds() is used here.
        manager = new NativeAdsManager(context, getAdSpaceIds()[0], adAmount);

        manager.setListener(new NativeAdsManager.Listener() {
            public void onAdError(AdError adError) {
                Log.e("NativeAdProvider", "onAdError: " + adError.getErrorMessage());
                listener.onAdLoadingError(FacebookNativeAdProvider.this, adError.getErrorCode());
            }

            public void onAdsLoaded() {
                // hand out the loaded ads until the requested amount is reached
                while (index < adAmount) {
                    // The loop runs until adAmount slots are filled, e.g. adAmount 3 fills slots
                    // 0, 1 and 2 and calls onAdLoaded(0), onAdLoaded(1), onAdLoaded(2) in that
                    // order.
                    loadedAds[index] = manager.nextNativeAd();
                    listener.onAdLoaded(index);
                    index++;
                }
            }
        });
        manager.loadAds();
    }

    @Override
    public NativeAd getAdAt(int i) {
        // Throws ArrayIndexOutOfBoundsException for i outside 0..adAmount-1, and
        // NullPointerException before the first advertiseInternally call, since loadedAds is unset
        // until then.
        return loadedAds[i];
    }

    @Override
    public AdProviderName getName() {
        return null;
    }
}
