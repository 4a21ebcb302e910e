/*
 * Holds seven fixed values, each set once in the constructor; the package-private final fields are
 * read directly by other app.core classes.
 */
package app.core;

/**
 * The app and device values WebService sends in the X- headers of every request.
 */
final class RequestInfo {
    final String appName;
    final String appVersionName;
    final String deviceVendor;
    final String deviceName;
    final String deviceFirmWare;
    /**
     * Only the array reference is final: the constructor keeps the caller's array as given, so its
     * elements can still be changed.
     */
    final String[] carrierInfo;
    final String screenPixels;

    RequestInfo(String appName, String appVersionName, String deviceVendor, String deviceName, String deviceFirmWare, String[] carrierInfo, String screenPixels) {
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.deviceVendor = deviceVendor;
        this.deviceName = deviceName;
        this.deviceFirmWare = deviceFirmWare;
        this.carrierInfo = carrierInfo;
        this.screenPixels = screenPixels;
    }
}
