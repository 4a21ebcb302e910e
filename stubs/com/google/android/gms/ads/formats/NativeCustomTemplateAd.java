// Stand-in for Google Mobile Ads (play-services-ads is not served): no ad network is reachable, every request answers "no fill".
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    java.util.List<String> getAvailableAssetNames();

    CharSequence getText(String assetName);

    NativeAd.Image getImage(String assetName);

    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }
}
