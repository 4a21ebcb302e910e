/*
 * Extends ApplicationProvider to expose the Android Application and whether React Native developer
 * mode is enabled.
 */
package com.dradatro.android.content.react;

import android.app.Application;

import app.core.ApplicationProvider;

public interface ReactBaseConfigurationProvider extends ApplicationProvider {

    Application getApplication();

    boolean isReactNativeDevModeEnabled();
}
