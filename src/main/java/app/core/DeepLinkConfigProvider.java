/*
 * Implemented by the Application, so DeepLinkConfigs can fetch the deep-link configuration from
 * any context.
 */
package app.core;

import android.support.annotation.NonNull;

public interface DeepLinkConfigProvider
{
    @NonNull
    DeepLinkConfiguration getDeepLinkConfig();
}
