/*
 * Supplies what the manager needs: the friends configuration for its native package, the host
 * callbacks, five prop providers merged into the launch props, and a tracker. Callbacks and
 * tracker are null-checked before use, but the prop providers are not.
 */
package com.dradatro.android.content.react;

import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.props.AppThemeProps;
import com.dradatro.android.content.react.props.CurrentUserProps;
import com.dradatro.android.content.react.props.DeviceInfoProps;
import com.dradatro.android.content.react.props.HttpConfigProps;
import com.dradatro.android.friends.FriendsConfiguration;

public interface DradatroReactNativeConfig {
    FriendsConfiguration getFriendsConfiguration();

    DradatroReactNativeCallbacks getCallbacks();

    AppConfigProps getAppConfigProps();

    HttpConfigProps getHttpConfigProps();

    CurrentUserProps getCurrentUserProps();

    DeviceInfoProps getDeviceInfoProps();

    AppThemeProps getAppThemeProps();

    /**
     * May return null, in which case all tracking calls are skipped.
     */
    ReactNativeTracker getTracker();
}
