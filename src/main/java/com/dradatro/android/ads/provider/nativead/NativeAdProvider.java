/*
 * Base for native ad sources that load one ad per ad-space id. advertise hands off to the
 * subclass, which reports progress by index to the listener. getAdAt then returns the ad stored at
 * that same index.
 */
package com.dradatro.android.ads.provider.nativead;

import android.content.Context;

import com.dradatro.android.ads.manager.NativeAdManager;

public abstract class NativeAdProvider<T> {
    /**
     * Static, so every subclass logs under this base class's name.
     */
    protected static final String TAG = NativeAdProvider.class.getSimpleName();

    public enum AdProviderName {
        DFP,
        DFP_CUSTOM_TEMPLATE
    }

    protected abstract void advertiseInternally(Context context, NativeAdManager.AdLoadedListener adLoadedListener);

    private final String[] adSpaceIds;

    public NativeAdProvider(String[] adSpaceIds) {
        this.adSpaceIds = adSpaceIds;
    }

    public void advertise(Context context, NativeAdManager.AdLoadedListener adLoadedListener) {
        advertiseInternally(context, adLoadedListener);
    }

    public abstract T getAdAt(int index);

    public String[] getAdSpaceIds() {
        return adSpaceIds;
    }

    public abstract AdProviderName getName();
}
