package com.dradatro.android.network.base;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds fixed headers plus optional variable headers. Having variable headers turns on the
 * per-request date, auth token, locale, device id and Accept headers.
 */
public class HttpHeaderValues implements Serializable {

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -3030907030909670239L;

    private final Map<String, String> headers;
    private final DradatroVariableHeaders variableHeaders;

    private HttpHeaderValues(Map<String, String> headers, DradatroVariableHeaders variableHeaders) {
        this.headers = headers;
        this.variableHeaders = variableHeaders;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    boolean useDradatroHeaders() {
        // False for instances made by the plain Builder.
        return variableHeaders != null;
    }

    public DradatroVariableHeaders getVariableHeaders() {
        return variableHeaders;
    }

    /**
     * Header keys for any headers that are 'changed with every request'
     */
    static final class DradatroHeader {
        /**
         * This key is used to apply the request date, that gets automatically added before each request.
         */
        static final String REQUEST_DATE = "X-Date";
        /**
         * This key is used to apply the auth token, that gets automatically added before each request.
         */
        static final String AUTH_TOKEN = "X-Auth-Token";
        /**
         * This key is used to apply the request locale, that gets automatically added before each request.
         */
        static final String LOCALE = "X-Locale";
        /**
         * This key is used to apply the UDID, if given.
         */
        static final String UDID = "X-Device-Token";
    }

    /**
     * Header keys for any headers that are 'fixed values'.
     */
    private static final class FixedDradatroHeader {
        /**
         * This key is used to apply the app key.
         */
        private static final String APP_KEY = "X-App-Key";
        /**
         * This key is used to apply the app version.
         */
        private static final String APP_VERSION = "X-App-Version";
        /**
         * This key is used to apply the device name.
         */
        private static final String DEVICE_NAME = "X-Device-Name";
        /**
         * This key is used to apply the device vendor.
         */
        private static final String DEVICE_VENDOR = "X-Device-Vendor";
        /**
         * This key is used to apply the device firmware.
         */
        private static final String DEVICE_FIRMWARE = "X-Device-Firmware";
        /**
         * This key is used to apply additional infos over the device, like cracked.
         */
        private static final String APP_INFO = "X-App-Info";
        /**
         * This key is used to apply the screen resolution.
         */
        private static final String SCREEN_PIXELS = "X-Screen-Pixels";
        /**
         * This key is used to apply the carrier info.
         */
        private static final String CARRIER = "X-Carrier";
    }

    public static class Builder {

        private final Map<String, String> headers = new HashMap<>();

        /**
         * Rejects a null or empty key and a null value, but allows an empty value. A repeated key
         * overwrites the earlier value. The return type is an unchecked cast chosen by the caller,
         * so assigning a plain Builder to a DradatroBuilder fails with ClassCastException.
         */
        public <T extends Builder> T addHeader(String key, String value) {

            if (key == null || key.length() == 0 || value == null) {
                throw new IllegalArgumentException("Header key / value MUST not be empty");
            }

            headers.put(key, value);

            return (T) this;
        }

        protected Map<String, String> getHeaders() {
            return headers;
        }

        public HttpHeaderValues build() {
            // Passes the builder's own map without copying, so headers added after build also
            // appear in the built instance.
            return new HttpHeaderValues(getHeaders(), null);
        }
    }

    public static class DradatroBuilder extends Builder {

        private final DradatroVariableHeaders variableHeaders;

        /**
         * Leaves the app key and secret null until the setters are called.
         */
        public DradatroBuilder() {
            variableHeaders = new DradatroVariableHeaders();
        }

        /**
         * Every setter here that calls addHeader throws if its value is null. Only the carrier,
         * which becomes "", and the app secret accept null.
         */
        public DradatroBuilder(Context context) {

            variableHeaders = new DradatroVariableHeaders();

            // variable headers
            setAppKey(Utils.getPackageName(context));
            // The secret is stored only as input for the auth token. It is never sent as a header.
            setAppSecret(Utils.getAppSecret(context));

            // constant headers
            setAppVersionName(Utils.getAppVersionName(context));
            setDeviceName(Utils.getDeviceModel());
            setDeviceVendor(Utils.getManufacturer());
            setDeviceFirmware(Utils.getVersionRelease());
            setCarrierInfo(Utils.formatCarrierInfo(Utils.getCarrierInfo(context)));
            setScreenPixels(Utils.getDisplayMetricsToString(context));
        }

        public DradatroBuilder setAppKey(String appKey) {
            variableHeaders.appKey = appKey;
            // The app key is both sent as a header and used as input for the auth token.
            return addHeader(FixedDradatroHeader.APP_KEY, appKey);
        }

        public DradatroBuilder setAppSecret(String appSecret) {
            variableHeaders.appSecret = appSecret;
            return this;
        }

        public DradatroBuilder setAppVersionName(String appVersionName) {
            return addHeader(FixedDradatroHeader.APP_VERSION, appVersionName);
        }

        public DradatroBuilder setDeviceName(String deviceName) {
            return addHeader(FixedDradatroHeader.DEVICE_NAME, deviceName);
        }

        public DradatroBuilder setDeviceVendor(String deviceVendor) {
            return addHeader(FixedDradatroHeader.DEVICE_VENDOR, deviceVendor);
        }

        public DradatroBuilder setDeviceFirmware(String deviceFirmware) {
            return addHeader(FixedDradatroHeader.DEVICE_FIRMWARE, deviceFirmware);
        }

        public DradatroBuilder setCarrierInfo(String carrierInfo) {
            return addHeader(FixedDradatroHeader.CARRIER, carrierInfo == null ? "" : carrierInfo);
        }

        public DradatroBuilder setScreenPixels(String screenPixels) {
            return addHeader(FixedDradatroHeader.SCREEN_PIXELS, screenPixels);
        }

        public DradatroBuilder setCracked(Boolean isCracked) {

            // Null counts as false. Passing false does not remove a header that was added earlier.
            if (isCracked != null && isCracked) {
                addHeader(FixedDradatroHeader.APP_INFO, "Cr4cked");
            }

            return this;
        }

        @Override
        public HttpHeaderValues build() {
            return new HttpHeaderValues(getHeaders(), variableHeaders);
        }
    }

    /**
     * Variable Headers for Dradatro requests
     */
    static final class DradatroVariableHeaders implements Serializable {

        private static final long serialVersionUID = 4905356928821137323L;

        private String appKey;
        private String appSecret;

        String getAppKey() {
            return appKey;
        }

        String getAppSecret() {
            return appSecret;
        }
    }
}
