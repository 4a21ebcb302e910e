/*
 * Finds the deep-link configuration by asking the application object, which must implement
 * DeepLinkConfigProvider.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public final class DeepLinkConfigs {

    @NonNull
    public static DeepLinkConfiguration getDeepLinkConfiguration(Context context) {
        // The cast throws if the application context is not an Application; an Application without
        // the provider interface reaches the RuntimeException below.
        Application application = (Application) context.getApplicationContext();

        if (application instanceof DeepLinkConfigProvider) {
            return ((DeepLinkConfigProvider) application).getDeepLinkConfig();
        } else {
            throw new RuntimeException("Application does not implement DeepLinkConfigurationProvider interface");
        }

    }
}
