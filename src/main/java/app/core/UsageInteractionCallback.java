/*
 * Adds the usage interaction name, type and each extra parameter to an Adjust event as callback
 * parameters when AdjustTracker asks to configure it; AnalyticsTracker2.trackEventWithParams
 * creates it with the caller's map.
 */
package app.core;

import com.adjust.sdk.AdjustEvent;

import java.util.Iterator;
import java.util.Map;

final class UsageInteractionCallback implements AdjustTracker.EventConfigurator {
    private final String name;
    private final String type;
    private final Map parameters;

    UsageInteractionCallback(String name, String type, Map parameters) {
        this.name = name;
        this.type = type;
        this.parameters = parameters;
    }

    @Override
    public final void configure(AdjustEvent adjustEvent) {
        String name = this.name;
        String type = this.type;
        Map parameters = this.parameters;
        adjustEvent.addCallbackParameter("usage_interaction_name", name);
        adjustEvent.addCallbackParameter("usage_interaction_type", type);
        // A null or empty map sends only the name and type; otherwise entries are added in the
        // map's iteration order.
        if (parameters != null && !parameters.isEmpty()) {
            Iterator iterator = parameters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();

                // Keys and values are cast to String, so a map holding other types throws
                // ClassCastException here.
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                adjustEvent.addCallbackParameter(key, value);

            }
        }
    }
}
