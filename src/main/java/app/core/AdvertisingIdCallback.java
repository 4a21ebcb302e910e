/*
 * Receives the advertising id that AdvertisingIdTask looks up in its run.
 */
package app.core;

public interface AdvertisingIdCallback {
    void onAdvertisingIdReceived(String advertisingId);
}
