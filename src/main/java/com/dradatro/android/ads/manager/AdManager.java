package com.dradatro.android.ads.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewGroup;

import com.dradatro.android.ads.provider.banner.AdProvider;
import com.dradatro.android.ads.provider.banner.AdProviderListener;
import com.dradatro.android.ads.provider.banner.house.HouseAdProvider;
import com.dradatro.android.ads.utils.AdUtils;

import java.util.List;
import java.util.Map;

/**
 * Manages one banner ad space. Providers are configured off the main thread, and lifecycle calls
 * made before that finishes are kept in the *WhenReady flags and replayed once the providers are
 * known.
 */
@SuppressLint("NewApi")
public abstract class AdManager implements AdProviderListener {

    public static final String AD_COUNTRY_WILDCARD = "*";
    protected final Context context;
    protected Map<String, List<AdProvider>> providerPerCountryList;
    private final ViewGroup adSpaceView;
    private int currentAdIndex = 0;
    private boolean providersLoaded = false;
    //maybe we have to execute one of these methods, when the ads are configured
    private volatile boolean advertiseWhenReady = false;
    private volatile boolean tearDownWhenReady = false;
    private volatile boolean resumeWhenReady = false;
    private volatile boolean pauseWhenReady = false;

    /**
     * create a new AdManager instance
     *
     * @param adSpaceView the {@link android.view.ViewGroup} where ad has to be placed
     * @param applicationContext the application context
     */
    public AdManager(ViewGroup adSpaceView, Context applicationContext) {
        this.adSpaceView = adSpaceView;
        // Only the application context is kept, so the manager never holds on to an activity.
        this.context = applicationContext.getApplicationContext();
    }

    /**
     * initialize the AdManager, call this method when trying to configure the ads.
     */
    public void init(){
        configureAdsInternally();
    }

    /**
     * tearDown current ad
     */
    public synchronized void tearDown() {
        // Before configuration, a teardown cancels any pending advertise. onAdsConfigured then
        // runs only the teardown.
        if (!providersLoaded) {
            //in this case we cannot tear down the ads because they are not configured yet
            //we have to wait for it
            advertiseWhenReady = false;
            tearDownWhenReady = true;
        } else {
            advertiseWhenReady = false;
            tearDownWhenReady = false;
            resumeWhenReady = false;
            pauseWhenReady = false;

            // The providers torn down here come from the same list advertise uses.
            List<AdProvider> providerList = activeProviderList();
            if (providerList != null) {
                for (AdProvider adProvider : providerList) {
                    //teardown the ad only if device support it
                    if (adProvider.getMinApiLevel() <= Build.VERSION.SDK_INT) {
                        adProvider.tearDown();
                    }
                }
            }
        }
    }

    /**
     * resume the current ad
     */
    public synchronized void resume() {
        if (!providersLoaded) {
            resumeWhenReady = true;
        } else {
            resumeWhenReady = false;
            List<AdProvider> providerList = activeProviderList();
            if (providerList != null) {
                for (AdProvider adProvider : providerList) {
                    if (adProvider.getMinApiLevel() <= Build.VERSION.SDK_INT) {
                        adProvider.resume();
                    }
                }
            }
        }
    }

    /**
     * pause the current ad
     */
    public synchronized void pause() {
        // A pause that arrives while a resume is still pending cancels both, so nothing is
        // replayed for either.
        if (!providersLoaded) {
            //in this case, if resume when ready is true, we have to
            //remove resumeWhenReady
            if(resumeWhenReady){
                //in this case we want remove the resumeWhenReadyOperation
                //and set pause when ready to false
                //otherwise we will pause and then resume
                this.resumeWhenReady = false;
                this.pauseWhenReady = false;
            } else {
                pauseWhenReady = true;
            }
        } else {
            pauseWhenReady = false;
            List<AdProvider> providerList = activeProviderList();
            if (providerList != null) {
                for (AdProvider adProvider : providerList) {
                    //pause the ad only if device support it
                    if (adProvider.getMinApiLevel() <= Build.VERSION.SDK_INT) {
                        adProvider.pause();
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void success() {
        //nothing to do when success on the ad
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void backfill() {
        // The index moves past the failing provider. advertise is posted to the view's thread
        // instead of being called inside the provider callback.
        currentAdIndex++;
        adSpaceView.post(new Runnable() {
            @Override
            public void run() {
                advertise();
            }
        });
    }

    /**
     * show the ad
     */
    public synchronized void advertise() {
        // Until configuration finishes, this only records that an ad is wanted.
        if (!providersLoaded) {
            advertiseWhenReady = true;
        } else {
            String myCountry = AdUtils.getCountry(context);
            if (providerPerCountryList.containsKey(myCountry)) {
                List<AdProvider> providerListPerCountry = providerPerCountryList.get(myCountry);
                startAdvertiseFromAdProviderList(providerListPerCountry);
            } else if (providerPerCountryList.containsKey(AD_COUNTRY_WILDCARD)) {
                List<AdProvider> defaultAdProvidersList = providerPerCountryList.get(AD_COUNTRY_WILDCARD);
                startAdvertiseFromAdProviderList(defaultAdProvidersList);
            } else {
                // Used when the map has neither the device country nor the wildcard key.
                AdProvider houseAdProvider = new HouseAdProvider("");
                houseAdProvider.setListener(this);
                houseAdProvider.advertise(adSpaceView);
            }
        }
    }

    /**
     * Runs on a background thread. The map is keyed by the value of AdUtils.getCountry or by
     * AD_COUNTRY_WILDCARD.
     */
    protected abstract Map<String, List<AdProvider>> configureAds();

    private List<AdProvider> activeProviderList() {
        String myCountry = AdUtils.getCountry(context);
        if (providerPerCountryList.containsKey(myCountry)) {
            return providerPerCountryList.get(myCountry);
        }
        return providerPerCountryList.get(AD_COUNTRY_WILDCARD);
    }

    private void configureAdsInternally(){
        // The thread pool executor lets this configuration run in parallel with other AsyncTasks
        // instead of queuing behind them.
        new AsyncTask<Context, Void, Map<String, List<AdProvider>>>(){

            @Override
            protected Map<String, List<AdProvider>> doInBackground(Context... params) {
                return configureAds();
            }

            @Override
            protected void onPostExecute(Map<String, List<AdProvider>> result) {
                onAdsConfigured(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    /**
     * Runs on the main thread from onPostExecute. Resume and pause are replayed only when an
     * advertise was pending, in that order. A teardown is replayed only when no advertise was
     * pending.
     */
    final void onAdsConfigured(Map<String, List<AdProvider>> providerList){
        providersLoaded = true;
        providerPerCountryList = providerList;
        if(advertiseWhenReady){
            advertise();
            if(resumeWhenReady) {
                resume();
            }

            if(pauseWhenReady) {
                pause();
            }
        } else if(tearDownWhenReady){
            tearDown();
        }
    }

    /**
     * Starts at currentAdIndex and shows the first provider the device API level supports.
     * Example: with index 0, providers [A min 21, B min 16] on API 19, B is shown and the index
     * becomes 1. After one backfill the index is 2, so no ad is shown.
     */
    private void startAdvertiseFromAdProviderList(List<? extends AdProvider> providerListPerCountry) {
        for (int i = currentAdIndex; i < providerListPerCountry.size(); i++) {
            AdProvider adProvider = providerListPerCountry.get(i);

            //show the ad only if device support it
            if (adProvider.getMinApiLevel() <= Build.VERSION.SDK_INT){
                currentAdIndex = i;
                adProvider.setListener(this);
                adProvider.advertise(adSpaceView);
                break;
            }
        }
    }
}
