/*
 * Collects device details as strings in a bundle that getKey places under "deviceInfo". Every
 * setter returns this, so calls chain in any order. Each writes one PropsKeys.DeviceInfo key. The
 * class does no checking or formatting, so values arrive exactly as the caller passed them.
 */
package com.dradatro.android.content.react.props;

public class DeviceInfoProps extends LaunchProps {

    /**
     * Every setter here follows the same rule: null is ignored and leaves any earlier value for
     * the key, while a non-null value replaces it.
     */
    public DeviceInfoProps carrier(String carrier) {
        if (carrier != null) {
            bundle.putString(PropsKeys.DeviceInfo.CARRIER, carrier);
        }
        return this;
    }

    public DeviceInfoProps customizationToken(String customizationToken) {
        if (customizationToken != null) {
            bundle.putString(PropsKeys.DeviceInfo.CUSTOMIZATION_TOKEN, customizationToken);
        }
        return this;
    }

    public DeviceInfoProps firmware(String firmware) {
        if (firmware != null) {
            bundle.putString(PropsKeys.DeviceInfo.DEVICE_FIRMWARE, firmware);
        }
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.DEVICE_INFO;
    }

    public DeviceInfoProps hostInfo(String hostInfo) {
        if (hostInfo != null) {
            bundle.putString(PropsKeys.DeviceInfo.HOST_INFO, hostInfo);
        }
        return this;
    }

    /**
     * Stored under "id", which PropsKeys.CurrentUser also uses. The two stay apart only because
     * each builder writes its own bundle.
     */
    public DeviceInfoProps id(String id) {
        if (id != null) {
            bundle.putString(PropsKeys.DeviceInfo.DEVICE_ID, id);
        }
        return this;
    }

    public DeviceInfoProps locale(String locale) {
        if (locale != null) {
            bundle.putString(PropsKeys.DeviceInfo.LOCALE, locale);
        }
        return this;
    }

    public DeviceInfoProps name(String name) {
        if (name != null) {
            bundle.putString(PropsKeys.DeviceInfo.DEVICE_NAME, name);
        }
        return this;
    }

    /**
     * The pixel count is taken as a string, so its format is left entirely to the caller.
     */
    public DeviceInfoProps screenPixels(String screenPixels) {
        if (screenPixels != null) {
            bundle.putString(PropsKeys.DeviceInfo.SCREEN_PIXELS, screenPixels);
        }
        return this;
    }

    public DeviceInfoProps token(String token) {
        if (token != null) {
            bundle.putString(PropsKeys.DeviceInfo.DEVICE_TOKEN, token);
        }
        return this;
    }

    public DeviceInfoProps vendor(String vendor) {
        if (vendor != null) {
            bundle.putString(PropsKeys.DeviceInfo.DEVICE_VENDOR, vendor);
        }
        return this;
    }
}
