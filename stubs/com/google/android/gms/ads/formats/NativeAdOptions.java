// Stand-in for Google Mobile Ads (play-services-ads is not served): no ad network is reachable, every request answers "no fill".
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private final boolean returnUrlsForImageAssets;

    private NativeAdOptions(boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
    }

    public static final class Builder {
        private boolean returnUrlsForImageAssets;

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            this.returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(returnUrlsForImageAssets);
        }
    }
}
