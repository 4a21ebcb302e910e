package app.core;

import android.app.Application;

/**
 * Supplies the Application and says whether it can be used now.
 */
public interface ApplicationProvider {
    Application getApplication();

    boolean isAvailable();
}
