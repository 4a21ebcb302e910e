/*
 * Logs and records a custom New Relic event under the event type "event", with eventId as its name
 * and data as its attributes.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

public final class NewRelicTracker {

    public final Map<String, Object> attributes = (Map) new HashMap();
    public final String TAG = "NewRelicTracker";

    public final void trackEvent(String eventId, Map<String, ? extends Object> data) {
        // Both arguments must be non-null or the check throws before anything is logged or
        // recorded.
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Logger.withTag(this.TAG).d("trackNewRelicEvent " + eventId);
        NewRelic.recordCustomEvent("event", eventId, (Map) data);
    }
}
