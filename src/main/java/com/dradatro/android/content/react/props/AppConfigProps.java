/*
 * Builds the "appConfig" launch props with chainable setters that write into the inherited bundle.
 * newsFeedVisits copies a stored visit counter from the content preferences, and uses 0 when none
 * has been saved.
 */
package com.dradatro.android.content.react.props;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppUtils;

public class AppConfigProps extends LaunchProps
{
    @android.support.annotation.NonNull
    @Override
    public String getKey()
    {
        return "appConfig";
    }

    @android.support.annotation.NonNull
    public AppConfigProps testAdsEnabled(boolean enabled)
    {
        this.bundle.putBoolean("testAdsEnabled", enabled);
        return this;
    }

    public AppConfigProps newsFeedVisits(@android.support.annotation.NonNull Context context)
    {
        SharedPreferences sp = AppUtils.getContentPreferences(context);
        this.bundle.putInt("newsFeedVisits", sp.getInt("newsFeedVisits", 0));
        return this;
    }
}
