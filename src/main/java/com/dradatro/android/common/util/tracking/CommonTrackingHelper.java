/*
 * Returns the tracking reporter from the application's project configuration, looked up again on
 * each call.
 */
package com.dradatro.android.common.util.tracking;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.tracking.CommonTracker;

public class CommonTrackingHelper {
    public static CommonTracker getTracker() {
        return ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
    }
}
