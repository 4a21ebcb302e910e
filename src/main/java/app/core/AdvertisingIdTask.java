package app.core;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Looks up the advertising id off the main thread and hands it to the callback. Without Google
 * Play services nothing is handed on.
 */
public final class AdvertisingIdTask implements Runnable {
    private final Context context;
    private final AdvertisingIdCallback callback;

    public AdvertisingIdTask(Context context, AdvertisingIdCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            callback.onAdvertisingIdReceived(info.getId());
        } catch (Exception e) {
            Logger.tag("AdvertisingIdTask").w(e, "advertising id not available");
        }
    }
}
