/*
 * Declares the analytics calls the app makes: starting a session, events identified by an int id,
 * by a category and a parameter map, or by headline, section, element and value, plus screen
 * views, logins, registrations and the privacy level. The one deprecated method takes a
 * TrackingEvent object instead of separate fields.
 */
package app.core;

import android.content.Context;

import java.util.Map;

/**
 * Analytics contract. Every method except trackLegacyEvent, setPrivacyLevel and trackRegistration takes a Context.
 */
public interface AnalyticsTracker3 {

    void startSession(Context context);

    void trackEventWithParams(Context context, String category, String eventType, Map<String, String> params);

    void trackEventWithDetails(Context context, String headline, String section, String element, Long value);

    void trackEventId(Context context, int idEventId);

    void trackEventWithValue(Context context, int idEventId, String value);

    @Deprecated
    void trackLegacyEvent(TrackingEvent trackingEvent);

    void trackScreenView(Context context, String screenName);

    void trackLogin(Context context, int loginType, String label);

    void setPrivacyLevel(int privacyType);

    void trackRegistration(int registrationType);

}
