/*
 * Holds one RemoteSettings and one CommonSettings in static fields. Each getter creates its
 * instance on the first call and returns that same instance afterwards.
 */
package com.dradatro.android.common.settings;

public abstract class Settings {
    private static RemoteSettings remoteSettings;
    private static CommonSettings commonSettings;

    protected Settings() {
    }

    public static RemoteSettings getRemoteSettings() {
        if (remoteSettings == null) {
            // Constructing here computes all RemoteSettings defaults for the shared instance,
            // including the device GPS check.
            remoteSettings = new RemoteSettings();
        }
        return remoteSettings;
    }

    public static CommonSettings getCommonSettings() {
        if (commonSettings == null) {
            commonSettings = new CommonSettings();
        }
        return commonSettings;
    }
}
