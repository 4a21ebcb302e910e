package app.core;

import com.dradatro.android.tracking.CommonTracker;

/**
 * Holds the app-wide services set up at start; the application fills in the tracker.
 */
public final class ServiceLocator {
    public static ServiceLocator instance;

    public CommonTracker tracker;
}
