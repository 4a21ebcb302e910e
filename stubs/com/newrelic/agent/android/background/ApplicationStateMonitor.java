// Stand-in for the New Relic agent's foreground/background monitor (not served): counts started
// activities to tell whether the app is in the foreground.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private int foregroundActivities;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        foregroundActivities++;
    }

    public synchronized void activityStopped() {
        if (foregroundActivities > 0) foregroundActivities--;
    }

    public synchronized boolean isForegrounded() {
        return foregroundActivities > 0;
    }
}
