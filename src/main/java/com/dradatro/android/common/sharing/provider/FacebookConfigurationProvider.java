package com.dradatro.android.common.sharing.provider;

import app.core.FacebookConfiguration;

/**
 * Implemented by the Application: hands Facebook.get the configuration its FacebookApp is built with.
 */
public interface FacebookConfigurationProvider {

    FacebookConfiguration getFacebookConfiguration();
}
