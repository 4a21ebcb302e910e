/*
 * Supplies ReactNativeManager with what it takes from the host app. This covers the props objects
 * whose key and bundle become launch properties, the friends configuration for the React package,
 * the host config whose presence gates context creation, and the callbacks that open native
 * screens.
 */
package app.core;

import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.DradatroReactNativeCallbacks;
import com.dradatro.android.content.react.props.AppInfoProps;
import com.dradatro.android.content.react.props.AppThemeProps;
import com.dradatro.android.content.react.props.CurrentUserProps;
import com.dradatro.android.content.react.props.DeviceInfoProps;
import com.dradatro.android.content.react.props.HttpConfigProps;
import com.dradatro.android.friends.FriendsConfiguration;

public interface ReactPropsProvider {
    AppConfigProps getAppConfigProps();
    AppInfoProps getAppInfoProps();
    HttpConfigProps getHttpConfigProps();
    /**
     * ReactNativeManager accepts null here and then leaves the user bundle out.
     */
    CurrentUserProps getCurrentUserProps();
    DeviceInfoProps getDeviceInfoProps();
    AppThemeProps getAppThemeProps();
    LegacyBase getReactModuleProvider();
    ReactHostConfig getReactHostConfig();
    FriendsConfiguration getFriendsConfiguration();
    DradatroReactNativeCallbacks getAppCallbacks();
}
