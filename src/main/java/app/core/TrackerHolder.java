/*
 * Holds a lazily created static instance whose tracker starts as NoOpTracker until replaced.
 */
package app.core;

public final class TrackerHolder {
    public static TrackerHolder instance;
    public AnalyticsTracker3 tracker;

    public TrackerHolder() {
        this.tracker = new NoOpTracker();
    }
}
