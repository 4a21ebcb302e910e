// Stand-in for the New Relic Android agent (not served): keeps the custom events the app records in
// memory on this machine; attributes, metrics and handled exceptions go nowhere; nothing is sent anywhere.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {
    private static boolean started;
    public static final List<Map<String, Object>> events = new ArrayList<>();

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public NewRelic withLoggingEnabled(boolean enabled) {
        return this;
    }

    public NewRelic withCrashReportingEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
        started = token != null;
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * Ignored here; the agent turns the given feature off.
     */
    public static void disableFeature(FeatureFlag feature) {
    }

    public static void setMaxEventBufferTime(int seconds) {
    }

    public static boolean setAttribute(String name, String value) {
        return putAttribute(name, value);
    }

    public static boolean setAttribute(String name, double value) {
        return putAttribute(name, value);
    }

    public static boolean setAttribute(String name, boolean value) {
        return putAttribute(name, value);
    }

    /**
     * Checks for nulls only and keeps nothing; the agent stores the attribute for later events.
     */
    private static boolean putAttribute(String name, Object value) {
        return name != null && value != null;
    }

    public static boolean recordCustomEvent(String eventType, Map<String, Object> eventAttributes) {
        return recordCustomEvent(eventType, null, eventAttributes);
    }

    public static synchronized boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes) {
        if (!started || eventType == null) return false;
        Map<String, Object> event = new HashMap<>();
        if (eventAttributes != null) event.putAll(eventAttributes);
        event.put("eventType", eventType);
        if (eventName != null) event.put("name", eventName);
        events.add(event);
        return true;
    }

    public static void recordMetric(String name, String category) {
        recordMetric(name, category, 1.0);
    }

    /**
     * Does nothing here; the agent records the value as a custom metric.
     */
    public static void recordMetric(String name, String category, double value) {
    }

    public static boolean recordHandledException(Exception exception) {
        return recordHandledException(exception, null);
    }

    public static boolean recordHandledException(Exception exception, Map<String, Object> exceptionAttributes) {
        return started && exception != null;
    }
}
