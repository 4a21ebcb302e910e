/*
 * Sends React Native tracking calls into the app's own tracking. Screen views are posted on the
 * default EventBus as ReportScreenViewEvent, events go to the project's CommonTracker, and usage
 * interactions go to the AppSessionTracker singleton along with basic session data.
 */
package com.dradatro.android.common.util.react;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.tracking.AppSessionData;
import com.dradatro.android.common.util.tracking.AppSessionTracker;
import com.dradatro.android.content.react.ReactNativeTracker;
import com.dradatro.android.tracking.CommonTracker;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import org.greenrobot.eventbus.EventBus;

public class DradatroReactNativeTracker extends ReactNativeTracker {
    private CommonTracker trackingReporter;

    public DradatroReactNativeTracker(Context context) {
        super(context);
        // The reporter is looked up once at construction and may be null, which trackEvent checks
        // before each use.
        trackingReporter = ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
    }

    @Override
    public void trackScreenView(String screenName) {
        // Posts without checking the context or the screen name; EventBus subscribers receive the
        // event.
        EventBus.getDefault().post(new ReportScreenViewEvent(screenName));
    }

    @Override
    public void trackEvent(String category, String action, String label, @Nullable Long value) {
        if (trackingReporter != null && getContext() != null) {
            trackingReporter.reportEvent(getContext(), category, action, label, value);
        }
    }

    @Override
    public void trackUsageInteraction(String interactionName, String interactionType) {
        // Drops the call without notice when the context or either argument is null.
        if (getContext() != null
                && interactionName != null
                && interactionType != null) {

            AppSessionData appData = AppSessionTracker.getBasicAdxCustomData(getContext());
            AppSessionTracker.getInstance().trackUsageInteractionEvent(interactionName, interactionType, appData);
        }
    }
}
