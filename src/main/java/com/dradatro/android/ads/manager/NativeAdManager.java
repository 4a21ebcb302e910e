/*
 * Loads one native ad provider built by a subclass off the main thread and serves ads from it by
 * position. init stores the listener; loadAds runs configureAds on the AsyncTask pool and, on the
 * main thread, stores the result and starts it with the application context and the current
 * listener. getNativeAd reads from that stored provider, so it needs a finished loadAds.
 */
package com.dradatro.android.ads.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.dradatro.android.ads.provider.nativead.NativeAdProvider;

public abstract class NativeAdManager<T> {

    protected Context context;
    private AdLoadedListener listener;
    private NativeAdProvider<T> configuredProvider;

    public NativeAdManager(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    /**
     * initialize the AdManager, call this method when trying to configure the ads.
     */
    public void init(AdLoadedListener listener) {
        // Set this before loadAds finishes, because onAdProviderLoaded passes whatever listener is
        // set at that moment.
        this.listener = listener;
    }

    protected abstract NativeAdProvider configureAds();

    public synchronized void loadAds() {
        new AsyncTask<Context, Void, NativeAdProvider>() {

            @Override
            protected NativeAdProvider doInBackground(Context... params) {
                return configureAds();
            }

            @Override
            protected void onPostExecute(NativeAdProvider result) {
                NativeAdManager.this.onAdProviderLoaded(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    public void teardown() {
        // Clears only the listener; a loadAds that finishes afterwards passes null to advertise.
        listener = null;
    }

    final void onAdProviderLoaded(NativeAdProvider result) {
        configuredProvider = result;
        configuredProvider.advertise(context, listener);
    }

    public synchronized T getNativeAd(int position) {
        return configuredProvider.getAdAt(position);
    }

    public interface AdLoadedListener {
        void onAdLoaded(int adIndex);

        void onAdLoadingError(NativeAdProvider provider, int errorCode);
    }
}
