// Stand-in for the Apptimize A/B testing SDK (not served): no experiment is ever enrolled, so every
// variable keeps its default; tracked events and user attributes go nowhere.
package com.apptimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Apptimize {
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    private static final List<OnExperimentsProcessedListener> listeners = new ArrayList<>();

    public static synchronized void setup(Context context, String key, ApptimizeOptions options) {
        for (OnExperimentsProcessedListener listener : new ArrayList<>(listeners)) {
            listener.onExperimentsProcessed();
        }
    }

    public static synchronized void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.add(listener);
    }

    public static void track(String eventName) {
    }

    public static void setUserAttribute(String name, String value) {
    }

    public static void setUserAttribute(String name, int value) {
    }

    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }
}
