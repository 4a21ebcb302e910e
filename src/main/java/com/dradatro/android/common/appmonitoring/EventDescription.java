package com.dradatro.android.common.appmonitoring;

/**
 * One attribute of a reported monitoring event: its name and value.
 */
public class EventDescription {
    private final String event;
    private final Object value;

    public EventDescription(String event, Object value) {
        this.event = event;
        this.value = value;
    }

    public String getEvent() {
        return event;
    }

    public Object getValue() {
        return value;
    }
}
