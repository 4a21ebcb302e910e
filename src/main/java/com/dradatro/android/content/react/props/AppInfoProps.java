package com.dradatro.android.content.react.props;

/**
 * Launch props group describing the host app, nested under "appInfo".
 */
public class AppInfoProps extends LaunchProps {

    @Override
    public String getKey() {
        return "appInfo";
    }
}
