/*
 * Lets JavaScript report to New Relic. Events go through the app's NewRelicTracker held by
 * ReactNativeManager; errors and metrics are logged under that tracker's tag and recorded with the
 * NewRelic agent directly.
 */
package com.dradatro.android.content.react.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;

import app.core.Logger;
import app.core.ReactNativeManager;
import app.core.NewRelicTracker;

public class TrackingModule extends ReactContextBaseJavaModule {

    private static final String TAG = "TrackingModule";

    public TrackingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void trackNewRelicEvent(String eventId, ReadableMap data) {
        // toHashMap turns the bridge map into plain Java values for the tracker; calling it on a
        // null data argument throws before anything is tracked.
        HashMap<String, Object> dataMap = data.toHashMap();
        ReactNativeManager.getInstance().nativeBridge.trackEvent(eventId, dataMap);
    }

    @ReactMethod
    public void trackNewRelicError(String errorId, ReadableMap data) {
        HashMap<String, Object> dataMap = data.toHashMap();
        NewRelicTracker tracker = ReactNativeManager.getInstance().nativeBridge;
        // String.valueOf prints a null errorId as "null" instead of throwing; the message is only
        // a debug log line.
        String message = "trackNewRelicEvent ".concat(String.valueOf(errorId));
        Logger.tag(tracker.TAG).d(message);
        // Recorded as a custom event of type "error", named by errorId, with the data map as its
        // attributes.
        NewRelic.recordCustomEvent("error", errorId, dataMap);
    }

    @ReactMethod
    public void trackNewRelicMetric(String metricId, Double value) {
        NewRelicTracker tracker = ReactNativeManager.getInstance().nativeBridge;
        // JavaScript numbers arrive boxed, and unboxing throws if value is null.
        double doubleValue = value.doubleValue();
        String message = "trackNewRelicEvent " + metricId + ' ' + doubleValue;
        Logger.tag(tracker.TAG).d(message);
        NewRelic.recordMetric("metric", metricId, doubleValue);
    }
}
