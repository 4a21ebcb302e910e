package com.dradatro.android.tracking.events;

/**
 * Event carrying one analytics event (category, action, label, value) for the tracking handler.
 */
public class AnalyticsTrackingEvent {

    private final String category;
    private final String action;
    private final String label;
    private final Long value;

    public AnalyticsTrackingEvent(String category, String action, String label, Long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public Long getValue() {
        return value;
    }
}
