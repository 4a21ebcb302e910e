/*
 * Builds a screen's root launch bundle. Plain settings are written directly. appConfig nests
 * another builder's bundle under the key that builder reports.
 */
package com.dradatro.android.content.react.props;

public class ScreenProps extends LaunchProps {

    @Override
    public String getKey() {
        return null;
    }

    public ScreenProps appConfig(AppConfigProps appConfig) {
        // The nested bundle's key comes from the argument's getKey, not from a constant here.
        bundle.putBundle(appConfig.getKey(), appConfig.get());
        return this;
    }

    public ScreenProps appName(String appName) {
        if (appName != null) {
            bundle.putString(PropsKeys.APP_NAME, appName);
        }

        return this;
    }

    /**
     * The boxed Boolean lets null mean "leave unset", which differs from storing false.
     */
    public ScreenProps needsToolbar(Boolean needsToolbar) {
        if (needsToolbar != null) {
            bundle.putBoolean(PropsKeys.NEEDS_TOOLBAR, needsToolbar);
        }

        return this;
    }

    public ScreenProps screenName(String screenName) {
        if (screenName != null) {
            bundle.putString(PropsKeys.SCREEN_NAME, screenName);
        }

        return this;
    }

    public ScreenProps mode(String mode) {
        if (mode != null) {
            // "mode" is a literal key with no matching PropsKeys constant.
            bundle.putString("mode", mode);
        }

        return this;
    }
}
