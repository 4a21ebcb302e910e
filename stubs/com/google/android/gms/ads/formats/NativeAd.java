// Stand-in for Google Mobile Ads (play-services-ads is not served): no ad network is reachable, every request answers "no fill".
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract android.net.Uri getUri();
    }
}
