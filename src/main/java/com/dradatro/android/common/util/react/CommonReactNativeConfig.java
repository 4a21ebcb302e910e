/*
 * Supplies the props a React Native host reads: HTTP settings, the logged-in user, device details,
 * theme colours and empty app config and app info objects. Each getter builds a new props object
 * on every call from app-wide singletons and resources. The only state is the base URL, app
 * version, application context, a tracker created once in the constructor, and callbacks that stay
 * null until setCallbacks is called.
 */
package com.dradatro.android.common.util.react;

import android.content.Context;
import android.content.res.Resources;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.content.react.ReactNativeTracker;
import com.dradatro.android.content.react.DradatroReactNativeCallbacks;
import com.dradatro.android.content.react.DradatroReactNativeConfig;
import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.props.AppInfoProps;
import com.dradatro.android.content.react.props.AppThemeProps;
import com.dradatro.android.content.react.props.CurrentUserProps;
import com.dradatro.android.content.react.props.DeviceInfoProps;
import com.dradatro.android.content.react.props.HttpConfigProps;
import com.dradatro.android.network.base.Utils;
import com.dradatro.android.user.User;
import com.dradatro.android.util.DeviceUtil;

import java.util.Locale;

import app.core.LegacyBase;
import app.core.ReactHostConfig;
import app.core.ReactPropsProvider;

/**
 * Base for the React Native config: supplies the HTTP, user, device, theme and app props.
 * Subclasses must implement the rest of DradatroReactNativeConfig. It is the props provider and
 * host config the app hands to ReactNativeManager.
 */
public abstract class CommonReactNativeConfig implements DradatroReactNativeConfig, ReactPropsProvider, ReactHostConfig {

    private final String baseUrl;
    private final String appVersion;
    protected final Context context;
    private DradatroReactNativeCallbacks callbacks;
    private ReactNativeTracker tracker;

    public CommonReactNativeConfig(Context context, String baseUrl, String appVersion) {
        // Stores the application context rather than the one passed in, so later resource and
        // package-name lookups go through an object that lives as long as the app.
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.appVersion = appVersion;
        // The tracker is created once here and returned unchanged by every getTracker call.
        this.tracker = new DradatroReactNativeTracker(context);
    }

    public void setCallbacks(DradatroReactNativeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Builds the HTTP props from the constructor's base URL and version, the package name as app
     * key, the global app secret and a string resource used as the auth token template.
     */
    @Override
    public HttpConfigProps getHttpConfigProps() {
        HttpConfigProps httpConfigProps = new HttpConfigProps();
        httpConfigProps.baseUrl(baseUrl)
                .appKey(context.getPackageName())
                .appVersion(appVersion)
                .appSecret(ApplicationStatus.getInstance().getAppSecret())
                .authTokenTemplate(context.getResources().getString(R.string.content_auth_token_template));
        return httpConfigProps;
    }

    /**
     * Returns null, not an empty object, when no user is logged in, so callers must handle a
     * missing user.
     */
    @Override
    public CurrentUserProps getCurrentUserProps() {
        User user = User.get();
        CurrentUserProps props = null;
        if (user.isUserLoggedIn()) {
            props = new CurrentUserProps();
            // The distance unit is sent as the stored value minus one, so a stored 1 becomes 0,
            // while the temperature and weight units are passed through unchanged.
            props.id(user.id.get().toString())
                    .firstName(user.firstName.get())
                    .lastName(user.lastName.get())
                    .avatarUrl(user.avatarUrl.get())
                    .unitSystemDistance(user.unitSystemDistance.get().intValue() - 1)
                    .unitSystemTemperature(user.unitSystemTemperature.get())
                    .unitSystemWeight(user.unitSystemWeight.get())
                    .accessToken(User.get().getAccessToken(DradatroBaseApplication.getInstance()));
        }
        return props;
    }

    /**
     * Every value goes through Utils.fixHeaderValueIfNecessary before it is set, so each device
     * field is adjusted the same way.
     */
    @Override
    public DeviceInfoProps getDeviceInfoProps() {
        DeviceInfoProps deviceInfoProps = new DeviceInfoProps();
        deviceInfoProps
                .vendor(Utils.fixHeaderValueIfNecessary(DeviceUtil.getManufacturer()))
                .name(Utils.fixHeaderValueIfNecessary(DeviceUtil.getDeviceModel()))
                .firmware(Utils.fixHeaderValueIfNecessary(DeviceUtil.getVersionRelease()))
                .carrier(Utils.fixHeaderValueIfNecessary(formatCarrierInfo(DeviceUtil.getCarrierInfo(context))))
                .locale(Utils.fixHeaderValueIfNecessary(Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US)))
                .screenPixels(Utils.fixHeaderValueIfNecessary(DeviceUtil.displayMetricsToString(context)));
        return deviceInfoProps;
    }

    /**
     * Reads three colours from resources: white for app bar text, primary for the app bar and
     * primary_dark for the status bar.
     */
    @Override
    public AppThemeProps getAppThemeProps() {
        Resources r = context.getResources();

        AppThemeProps appTheme = new AppThemeProps();
        appTheme.textColorAppBar(r.getColor(R.color.white))
                .colorAppBar(r.getColor(R.color.primary))
                .colorStatusBar(r.getColor(R.color.primary_dark));

        return appTheme;
    }

    /**
     * Returns a new, unfilled props object on each call.
     */
    @Override
    public AppConfigProps getAppConfigProps() {
        AppConfigProps props = new AppConfigProps();
        return props;
    }

    @Override
    public AppInfoProps getAppInfoProps() {
        return new AppInfoProps();
    }

    /**
     * getCallbacks and getAppCallbacks return the same field, which stays null until setCallbacks
     * is called.
     */
    @Override
    public DradatroReactNativeCallbacks getCallbacks() {
        return callbacks;
    }

    @Override
    public DradatroReactNativeCallbacks getAppCallbacks() {
        return callbacks;
    }

    @Override
    public LegacyBase getReactModuleProvider() {
        return null;
    }

    /**
     * Returns itself because the class also implements ReactHostConfig.
     */
    @Override
    public ReactHostConfig getReactHostConfig() {
        return this;
    }

    @Override
    public ReactNativeTracker getTracker() {
        return tracker;
    }

    /**
     * Builds "name;MCC=x;MNC=y" from the first three entries, for example {"Net", "262", "01"}
     * gives "Net;MCC=262;MNC=01". An empty code drops its segment, so {"Net", "", "01"} gives
     * "Net;MNC=01". A null array or fewer than three entries gives "", and entries past the third
     * are ignored.
     */
    private static String formatCarrierInfo(String[] carrierInfo) {
        String carrierInfoFormated = "";
        if (carrierInfo != null && carrierInfo.length >= 3) {
            StringBuilder carrierInfoBuilder = new StringBuilder();
            carrierInfoBuilder.append(carrierInfo[0]);
            if (carrierInfo[1].length() > 0) {
                carrierInfoBuilder.append(";MCC=");
                carrierInfoBuilder.append(carrierInfo[1]);
            }
            if (carrierInfo[2].length() > 0) {
                carrierInfoBuilder.append(";MNC=");
                carrierInfoBuilder.append(carrierInfo[2]);
            }
            carrierInfoFormated = carrierInfoBuilder.toString();
        }

        return carrierInfoFormated;
    }
}
