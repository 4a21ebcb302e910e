/*
 * Adapts the DFP custom template provider to the AdLoader base. The same ad unit ids go to both,
 * doLoad starts the provider and forwards its per-slot callbacks, and get reads a slot's ad from
 * the provider.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.ads.manager.NativeAdManager;
import com.dradatro.android.ads.provider.nativead.NativeAdProvider;
import com.dradatro.android.ads.provider.nativead.dfp.DfpNativeCustomTemplateAdProvider;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Loads one DFP custom template ad per ad unit id through the DFP custom template provider and
 * reports each slot's result by its index.
 */
public final class DfpNativeAdLoader extends AdLoader<NativeCustomTemplateAd> {
    private final DfpNativeCustomTemplateAdProvider provider;

    public DfpNativeAdLoader(String[] adUnitIds, String templateId) {
        super(adUnitIds);
        this.provider = new DfpNativeCustomTemplateAdProvider(adUnitIds, templateId);
    }

    @Override
    public NativeCustomTemplateAd get(int index) {
        // The ad comes straight from the provider, so it reflects whatever the provider holds for
        // that index.
        return provider.getAdAt(index);
    }

    @Override
    protected void doLoad(Context context, final AsyncAdLoader.AdLoadListener loadListener) {
        // The anonymous listener captures loadListener and turns the provider's callbacks into
        // calls on the base class's listener.
        provider.advertise(context, new NativeAdManager.AdLoadedListener() {
            @Override
            public void onAdLoaded(int index) {
                loadListener.onAdLoaded(index);
            }

            @Override
            public void onAdLoadingError(NativeAdProvider adProvider, int index) {
                // The error names this loader as its source, not the provider, and passes 0 as the
                // last argument.
                loadListener.onAdLoadingError(DfpNativeAdLoader.this, index, 0);
            }
        });
    }
}
