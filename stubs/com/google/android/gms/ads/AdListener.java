// Stand-in for Google Mobile Ads (play-services-ads is not served): no ad network is reachable, every request answers "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
