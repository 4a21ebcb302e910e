/*
 * Lazily created singleton holding the tracker that tracking code uses. It hands out a
 * DummyTracker until initializeTracker installs another, so earlier calls do nothing.
 */
package com.dradatro.android.tracking;

public class TrackingProvider {

    public static TrackingProvider trackingProvider;
    private CommonTracker commonTracker = new DummyTracker();

    private TrackingProvider() {
    }

    public static TrackingProvider getInstance() {
        if (trackingProvider == null) {
            trackingProvider = new TrackingProvider();
        }

        return trackingProvider;
    }

    public void initializeTracker(CommonTracker commonTracker) {
        this.commonTracker = commonTracker;
    }
    public CommonTracker getCommonTracker() {
        return commonTracker;
    }
}
