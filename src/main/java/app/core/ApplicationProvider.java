package app.core;

import android.app.Application;

/**
 * Supplies the Application and says whether React Native's developer support is on.
 */
public interface ApplicationProvider {
    Application getApplication();

    boolean isAvailable();

    boolean isDeveloperSupportEnabled();
}
