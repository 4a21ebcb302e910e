/*
 * Holds a fixed set of request headers plus optional app credentials, created through builders.
 * The plain builder collects headers one by one and yields a config without credentials. The app
 * builder pre-fills app and device headers from an Android context and attaches credentials, which
 * HeaderInterceptor turns into per-request date and token headers.
 */
package app.core;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class HeaderConfig implements Serializable {

    final AppCredentials appCredentials;
    final Map<String, String> headers;

    private HeaderConfig(Map<String, String> headers, AppCredentials appCredentials) {
        this.headers = headers;
        this.appCredentials = appCredentials;
    }

    public static final class AppHeaderConfigBuilder extends HeaderConfigBuilder {

        private final AppCredentials appCredentials;

        public AppHeaderConfigBuilder() {
            this.appCredentials = new AppCredentials();
        }

        /**
         * Takes the key from the package name and the secret from the app checksum, then adds
         * identity headers. A null carrier identifier becomes an empty string because addHeader
         * rejects null values.
         */
        public AppHeaderConfigBuilder(Context context) {
            this.appCredentials = new AppCredentials();
            String packageName = NetworkUtils.getPackageName(context);
            this.appCredentials.appKey = packageName;
            addHeader("X-App-Key", packageName);
            this.appCredentials.appSecret = NetworkUtils.getAppChecksum(context);
            addHeader("X-App-Version", NetworkUtils.getAppVersionName(context));
            addHeader("X-Device-Name", NetworkUtils.getDeviceModel());
            addHeader("X-Device-Vendor", NetworkUtils.getManufacturer());
            addHeader("X-Device-Firmware", NetworkUtils.getOsVersion());
            String carrierIdentifier = NetworkUtils.buildCarrierIdentifier(NetworkUtils.getSimOperatorInfo(context));
            if (carrierIdentifier == null) {
                carrierIdentifier = "";
            }
            addHeader("X-Carrier", carrierIdentifier);
            addHeader("X-Screen-Pixels", NetworkUtils.getScreenResolution(context));
        }

        @Override
        public final HeaderConfig build() {
            return new HeaderConfig(this.headers, this.appCredentials);
        }
    }

    public static class HeaderConfigBuilder {
        final Map<String, String> headers = new HashMap<>();

        public final <T extends HeaderConfigBuilder> T addHeader(String key, String value) {
            // An empty key or a null value is rejected, and a null key fails on length(). A
            // repeated key replaces the earlier value.
            if (key.length() == 0 || value == null) {
                throw new IllegalArgumentException("Header key / value MUST not be empty");
            }
            this.headers.put(key, value);
            // The unchecked cast lets chained calls keep the builder subclass type the caller
            // assigns to.
            return (T) this;
        }

        public HeaderConfig build() {
            return new HeaderConfig(this.headers, null);
        }
    }

    static final class AppCredentials implements Serializable {
        String appKey;
        String appSecret;
    }
}
