// Stand-in for a Google Analytics tracker (not served): its fields and hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker(String trackingId) {
    }

    public void set(String key, String value) {
    }

    public void setAppName(String appName) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
