/*
 * Sends one custom analytics event to the engage backend when a tracking Completable is
 * subscribed. Parameters are first turned into strings, and then the request takes one of two
 * shapes. With in-app messaging enabled, it is a device event addressed by the stored me-id;
 * otherwise it is a named event posted with the common login payload. Both paths bump the idling
 * counter, when idling is enabled, before handing the request to the session's request manager.
 */
package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class TrackEventRunnable implements CompletableAction {
    final CrmAnalyticsEvent event;

    TrackEventRunnable(CrmAnalyticsEvent analyticsEvent) {
        this.event = analyticsEvent;
    }

    @Override
    public final void run() {
        CrmAnalyticsEvent analyticsEvent = this.event;
        String action = analyticsEvent.getAction();
        Map<String, Object> parameters = analyticsEvent.getParameters();
        // Each value becomes its String.valueOf form, so {count=3, flag=null} becomes {count="3",
        // flag="null"}; a null parameter map yields an empty one.
        Map<String, String> map = new HashMap<>(parameters != null ? parameters.size() : 0);
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The event name is required, and the check runs before either request shape is built.
        if (action == null) {
            throw new IllegalArgumentException("EventName must not be null!");
        }
        EngageSessionImpl engageSession = EngageRegistry.engageSession;
        if (PluginRegistry.isEnabled(Feature.IN_APP_MESSAGING)) {
            EngageLog.log(LogTopic.MOBILE_ENGAGE, "Arguments: eventName %s, eventAttributes %s", action, map);
            Map<String, Object> event = new HashMap<>();
            event.put("type", "custom");
            event.put("name", action);
            long currentTime = System.currentTimeMillis();
            // The timestamp is the current time in UTC with millisecond precision and a literal Z
            // suffix. A new formatter is made per call, so no SimpleDateFormat, which is not
            // thread-safe, is shared.
            DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            event.put("timestamp", isoFormat.format(new Date(currentTime)));
            // When there are no parameters, attributes are left out entirely rather than sent as
            // an empty object.
            if (!map.isEmpty()) {
                event.put("attributes", map);
            }
            Map<String, Object> payload = new HashMap<>();
            // Clicks and viewed messages are always sent as empty lists, and the event travels as
            // a single-element list.
            payload.put("clicks", new ArrayList<>());
            payload.put("viewed_messages", new ArrayList<>());
            payload.put("events", Collections.singletonList(event));
            payload.put("hardware_id", engageSession.deviceInfo.hardwareId);
            EngageRequest.Builder requestBuilder = new EngageRequest.Builder();
            String meId = engageSession.meIdStore.sharedPreferences.getString("meId", null);
            // This path requires a me-id already present in shared preferences; without one it
            // throws instead of sending.
            if (meId == null) {
                throw new IllegalArgumentException("MEID must not be null!");
            }
            requestBuilder.url = "https://ems-me-deviceevent.herokuapp.com/v3/devices/" + meId + "/events";
            requestBuilder.payload = payload;
            EngageRequest request = requestBuilder.build();
            // The counter is raised only when idling is enabled, because the resource is null
            // otherwise.
            if (IdlingResources.enabled) {
                EngageLog.log(LogTopic.IDLING_RESOURCE, "Incremented");
                IdlingResources.resource.counter.increment();
            }
            engageSession.requestManager.send(request);
            return;
        }
        EngageLog.log(LogTopic.MOBILE_ENGAGE, "Arguments: eventName %s, eventAttributes %s", action, map);
        EngageConfig engageConfig = engageSession.config;
        LoginPayload loginPayload = engageSession.loginPayload;
        if (engageConfig == null) {
            throw new IllegalArgumentException("Config must not be null!");
        }
        // Without in-app messaging, the event reuses the common login payload and adds attributes
        // only when present, and the action name becomes the last URL path segment.
        Map<String, Object> payload = PayloadFactory.createPayload(Collections.emptyMap(), engageConfig, loginPayload);
        if (!map.isEmpty()) {
            payload.put("attributes", map);
        }
        EngageRequest.Builder builder = new EngageRequest.Builder();
        if (action == null) {
            throw new IllegalArgumentException("EventName must not be null!");
        }
        builder.url = "https://push.eservice.emarsys.net/api/mobileengage/v2/events/" + action;
        builder.payload = payload;
        EngageRequest request = builder.build();
        if (IdlingResources.enabled) {
            EngageLog.log(LogTopic.IDLING_RESOURCE, "Incremented");
            IdlingResources.resource.counter.increment();
        }
        engageSession.requestManager.send(request);
    }
}
