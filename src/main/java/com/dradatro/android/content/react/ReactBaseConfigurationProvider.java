package com.dradatro.android.content.react;

import android.app.Application;

public interface ReactBaseConfigurationProvider {

    Application getApplication();

    boolean isReactNativeDevModeEnabled();
}
