/*
 * Bridges native custom-template ad loading to React Native JavaScript. A JS request stores the ad
 * unit ids, builds a new loader for them and starts the shared AsyncAdLoader, which reports back
 * through this module's listener methods. A success becomes an event carrying the ad unit id plus
 * each asset as a string. A failure becomes an error event carrying only the ad unit id. Both
 * callbacks look up the ad unit id by position in the array stored by the latest request.
 */
package com.dradatro.android.content.react.modules;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import app.core.AdLoader;
import app.core.AsyncAdLoader;
import app.core.DfpNativeAdLoader;

public class AdModule extends ReactContextBaseJavaModule implements AsyncAdLoader.AdLoadListener {

    private static final String EVENT_NATIVE_AD_LOADED = "onNativeAdLoaded";
    private static final String EVENT_NATIVE_AD_LOADING_ERROR = "onNativeAdLoadingError";
    private static final String TAG = "AdModule";

    private DfpNativeAdLoader dfpNativeAdLoader;
    /**
     * Created once in the constructor and reused for every request, so each load goes through the
     * same instance.
     */
    private AsyncAdLoader<NativeCustomTemplateAd> adManager;
    /**
     * Index i holds the id from position i of the JS list, and the callbacks' adIndex is read
     * against this array.
     */
    private String[] nativeAdUnitIds;

    public AdModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Set up NativeAdManager and a listener to get notified about loading completion
        adManager = new AsyncAdLoader<NativeCustomTemplateAd>(reactContext) {
            @Override
            public final AdLoader createLoader() {
                // The loader is read each time createLoader is called, not when this class is
                // built, so it stays null until the first request sets it.
                return dfpNativeAdLoader;
            }
        };
        // Without this assignment, onAdLoaded and onAdLoadingError would not be reached from the
        // loader.
        adManager.listener = this;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void requestNativeCustomTemplateAds(String templateId, ReadableArray adUnitIdsList) {
        // Convert ReadableArray to an Array
        nativeAdUnitIds = new String[adUnitIdsList.size()];
        // The array is rebuilt on each request, so a callback that arrives after a newer request
        // is resolved against the newer list.
        for (int i = 0; i < adUnitIdsList.size(); i++) {
            nativeAdUnitIds[i] = adUnitIdsList.getString(i);
        }

        Log.d(TAG, "requestNativeCustomTemplateAds: " + TextUtils.join(", ", nativeAdUnitIds));

        // The loader must be replaced before loadAd(), because createLoader() hands out
        // whichever loader the field holds at that moment.
        dfpNativeAdLoader = new DfpNativeAdLoader(nativeAdUnitIds, templateId);
        adManager.loadAd();
    }

    @Override
    public void onAdLoaded(int adIndex) {
        // A null ad sends no event at all, so JS hears nothing for that index.
        NativeCustomTemplateAd ad = adManager.getAd(adIndex);

        if (ad != null) {
            notifyNativeAdLoaded(nativeAdUnitIds[adIndex], ad);
        }
    }

    @Override
    public void onAdLoadingError(AdLoader adLoader, int adIndex, int errorCode) {
        Log.e(TAG, "onAdLoadingError " + (Integer.valueOf(adIndex)));
        // adIndex must be inside the array from the latest request, or this lookup throws.
        String adUnitId = nativeAdUnitIds[adIndex];

        WritableMap params = Arguments.createMap();
        params.putString("adUnitId", adUnitId);
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_NATIVE_AD_LOADING_ERROR, params);
    }

    private void notifyNativeAdLoaded(final String adUnitId, NativeCustomTemplateAd ad) {
        Log.d(TAG, "notifyNativeAdLoaded: " + adUnitId);

        Bundle extras = new Bundle();
        // adUnitId goes in first, so an asset with the same name would overwrite it.
        extras.putString("adUnitId", adUnitId);

        for (String assetName : ad.getAvailableAssetNames()) {
            // Text takes precedence over an image. For example, an asset "headline" with text is
            // sent as that text, while "mainImage" with no text but an image is sent as the image
            // URI string. An asset with neither is left out.
            if (ad.getText(assetName) != null) {
                extras.putString(assetName, ad.getText(assetName).toString());
            } else if (ad.getImage(assetName) != null) {
                extras.putString(assetName, ad.getImage(assetName).getUri().toString());
            }
        }

        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_NATIVE_AD_LOADED, Arguments.fromBundle(extras));
    }
}
