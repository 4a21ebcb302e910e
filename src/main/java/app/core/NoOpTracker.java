/*
 * AnalyticsTracker3 in which every method does nothing. TrackerHolder installs it by default, so
 * EventBusTracker drains its queues without recording anything until the holder's tracker is
 * replaced.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public final class NoOpTracker implements AnalyticsTracker3 {
    @Override
    public final void trackEventWithValue(Context context, int eventId, String value) {
    }

    @Override
    public final void setPrivacyLevel(int privacyLevel) {
    }

    @Override
    public final void trackRegistration(int registrationType) {
    }

    @Override
    public final void trackEventId(Context context, int eventId) {
    }

    @Override
    public final void trackScreenView(Context context, String screenName) {
    }

    @Override
    public final void trackLegacyEvent(TrackingEvent event) {
    }

    /**
     * Receives EventBusTracker's action events, whose long value arrives boxed as a Long.
     */
    @Override
    public final void trackEventWithDetails(Context context, String eventCategory, String eventAction, String eventLabel, Long eventValue) {
    }

    @Override
    public final void startSession(Context context) {
    }

    @Override
    public final void trackEventWithParams(Context context, String eventCategory, String eventAction, Map<String, String> params) {
    }

    @Override
    public final void trackLogin(Context context, int loginType, String label) {
    }
}
