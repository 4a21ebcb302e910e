/*
 * Forwards each received advertising id to NetworkManager.setDeviceId, on whichever thread
 * delivers the callback.
 */
package app.core;

public final class AdvertisingIdListener implements AdvertisingIdCallback {
    final AppBase base;

    public AdvertisingIdListener(AppBase base) {
        this.base = base;
    }

    @Override
    public final void onAdvertisingIdReceived(String advertisingId) {
        NetworkManager.setDeviceId(advertisingId);
    }
}
