// Stand-in for the New Relic Android agent (not served): keeps the attributes, metrics, events and
// handled exceptions the app records in memory on this machine; nothing is sent anywhere.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {
    private static boolean started;
    private static final EnumSet<FeatureFlag> disabledFeatures = EnumSet.noneOf(FeatureFlag.class);
    public static final Map<String, Object> attributes = new HashMap<>();
    public static final List<Map<String, Object>> events = new ArrayList<>();
    public static final Map<String, Double> metrics = new HashMap<>();
    public static final List<Exception> handledExceptions = new ArrayList<>();
    private static int maxEventBufferTime;

    private final String token;
    private boolean loggingEnabled;
    private boolean crashReportingEnabled;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public NewRelic withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public NewRelic withCrashReportingEnabled(boolean enabled) {
        crashReportingEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        started = token != null;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void disableFeature(FeatureFlag feature) {
        disabledFeatures.add(feature);
    }

    public static boolean isFeatureEnabled(FeatureFlag feature) {
        return !disabledFeatures.contains(feature);
    }

    public static void setMaxEventBufferTime(int seconds) {
        maxEventBufferTime = seconds;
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

    private static synchronized boolean putAttribute(String name, Object value) {
        if (name == null || value == null) return false;
        attributes.put(name, value);
        return true;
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

    public static synchronized void recordMetric(String name, String category, double value) {
        if (!started) return;
        String key = category + "/" + name;
        Double old = metrics.get(key);
        metrics.put(key, old == null ? value : old + value);
    }

    public static boolean recordHandledException(Exception exception) {
        return recordHandledException(exception, null);
    }

    public static synchronized boolean recordHandledException(Exception exception, Map<String, Object> exceptionAttributes) {
        if (!started || exception == null) return false;
        handledExceptions.add(exception);
        return true;
    }
}
