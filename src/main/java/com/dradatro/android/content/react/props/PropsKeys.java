/*
 * Holds the string keys shared by the props builders. Top-level constants name entries in a
 * screen's root bundle. Each nested interface lists the keys used inside one sub-bundle. Because
 * sub-bundles are separate maps, the same key string can appear in two groups without clashing.
 */
package com.dradatro.android.content.react.props;

public interface PropsKeys {

    /**
     * APP_THEME, DEVICE_INFO and HTTP_CONFIG are returned by those builders' getKey methods.
     * APP_NAME, NEEDS_TOOLBAR and SCREEN_NAME hold plain values written by ScreenProps.
     */
    String APP_CONFIG = "appConfig";
    String APP_NAME = "appName";
    String APP_THEME = "appTheme";
    String CURRENT_USER = "currentUser";
    String DEVICE_INFO = "deviceInfo";
    String HTTP_CONFIG = "httpConfig";
    String NAVIGATION_ARGUMENTS = "navigationArgs";
    String NEEDS_TOOLBAR = "needsToolbar";
    String SCREEN_NAME = "screenName";

    interface AppConfig {
        String TEST_ADS_ENABLED = "testAdsEnabled";
    }

    interface AppTheme {
        String COLOR_APP_BAR = "colorAppBar";
        String COLOR_STATUS_BAR = "colorStatusBar";
        String TEXT_COLOR_APP_BAR = "textColorAppBar";
    }

    interface CurrentUser {
        String ACCESS_TOKEN = "accessToken";
        String AVATAR_URL = "avatarUrl";
        String FIRST_NAME = "firstName";
        String ID = "id";
        String LAST_NAME = "lastName";
        String UNIT_SYSTEM_DISTANCE = "unitSystemDistance";
        String UNIT_SYSTEM_TEMPERATURE = "unitSystemTemperature";
        String UNIT_SYSTEM_WEIGHT = "unitSystemWeight";
    }

    /**
     * Constant names differ from the stored strings: DEVICE_ID is "id" and DEVICE_NAME is "name".
     * Only the string value appears in the bundle.
     */
    interface DeviceInfo {
        String CARRIER = "carrier";
        String CUSTOMIZATION_TOKEN = "customizationToken";
        String DEVICE_FIRMWARE = "firmware";
        String DEVICE_ID = "id";
        String DEVICE_NAME = "name";
        String DEVICE_TOKEN = "token";
        String DEVICE_VENDOR = "vendor";
        String HOST_INFO = "hostInfo";
        String LOCALE = "locale";
        String SCREEN_PIXELS = "screenPixels";
    }

    interface HttpConfig {
        String APP_KEY = "appKey";
        String APP_SECRET = "appSecret";
        String APP_VERSION = "appVersion";
        String AUTH_TOKEN_TEMPLATE = "authTokenTemplate";
        String BASE_URL = "baseUrl";
    }
}
