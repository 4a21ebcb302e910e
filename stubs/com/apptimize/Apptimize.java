// Stand-in for the Apptimize A/B testing SDK (not served): no experiment is ever enrolled, so every
// variable keeps its default; tracked events and user attributes stay in memory on this machine.
package com.apptimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apptimize {
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    private static final List<OnExperimentsProcessedListener> listeners = new ArrayList<>();
    public static final List<String> trackedEvents = new ArrayList<>();
    public static final Map<String, Object> userAttributes = new HashMap<>();
    private static String appKey;

    public static synchronized void setup(Context context, String key, ApptimizeOptions options) {
        appKey = key;
        for (OnExperimentsProcessedListener listener : new ArrayList<>(listeners)) {
            listener.onExperimentsProcessed();
        }
    }

    public static synchronized boolean isSetUp() {
        return appKey != null;
    }

    public static synchronized void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.add(listener);
    }

    public static synchronized void track(String eventName) {
        trackedEvents.add(eventName);
    }

    public static synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static synchronized void setUserAttribute(String name, int value) {
        userAttributes.put(name, value);
    }

    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }
}
