package app.core;

public final class AppStartListener implements AdvertisingIdCallback {
    final AppBase base;

    public AppStartListener(AppBase base) {
        this.base = base;
    }

    @Override
    public final void onAdvertisingIdReceived(String advertisingId) {
        NetworkManager.setDeviceId(advertisingId);
    }
}
