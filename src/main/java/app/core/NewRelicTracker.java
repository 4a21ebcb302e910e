package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

public final class NewRelicTracker {

    public final Map<String, Object> attributes = (Map) new HashMap();
    public final String TAG = "NewRelicTracker";

    public final void trackEvent(String str, Map<String, ? extends Object> map) {
        Intrinsics.checkParameterIsNotNull(str, "eventId");
        Intrinsics.checkParameterIsNotNull(map, "data");
        Logger.withTag(this.TAG).d("trackNewRelicEvent " + str);
        // Records a custom event of type "event", named by eventId, with data as its attributes.
        NewRelic.recordCustomEvent("event", str, (Map) map);
    }
}
