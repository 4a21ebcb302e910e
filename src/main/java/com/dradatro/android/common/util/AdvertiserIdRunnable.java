/*
 * Fetches the device's advertising id and passes it to app monitoring, an optional listener and
 * the Webservice. run() blocks on the Play services call, which throws when made on the main
 * thread. Any failure is only logged, and the listener and the Webservice then receive null.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.webservice.Webservice;

public class AdvertiserIdRunnable implements Runnable {

    public interface AdvertiserIdReceivedListener {
        public void onIdReceived(String advertiserId);
    }

    private static final String TAG = "AdvertiserIdRunnable";

    private AdvertiserIdReceivedListener listener;
    private Context context;

    public AdvertiserIdRunnable(Context context) {
        init(context, null);
    }

    @Deprecated
    public AdvertiserIdRunnable(Context context, String packageName) {
        // The package name is ignored; this constructor behaves like the single-argument one.
        init(context, null);
    }

    public AdvertiserIdRunnable(Context context, AdvertiserIdReceivedListener advertiserIdReceivedListener) {
        init(context, advertiserIdReceivedListener);
    }

    private final void init(Context context, AdvertiserIdReceivedListener advertiserIdReceivedListener) {
        this.context = context;
        this.listener = advertiserIdReceivedListener;
    }

    @Override
    public void run() {
        String advertisingId = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = adInfo.getId();

            APMUtils.setAdvertisingId(advertisingId);
        } catch (Exception e) {
            Logger.e(TAG, "run", e);
        }
        // The listener is optional, and when present it is called even if the lookup failed, with
        // a null id.
        if (listener != null) {
            listener.onIdReceived(advertisingId);
        }
        Webservice.setAdvertiserId(advertisingId);
    }

}
