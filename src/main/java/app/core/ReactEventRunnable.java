/*
 * Bundles a ReactNativeManager with an event's name, key and payload in final fields, so the whole
 * event can be handed to another thread as one Runnable.
 */
package app.core;

public final class ReactEventRunnable implements Runnable {
    private final ReactNativeManager manager;
    private final String eventName;
    private final String eventKey;
    private final String eventPayload;

    public ReactEventRunnable(ReactNativeManager manager, String eventName, String eventKey, String eventPayload) {
        this.manager = manager;
        this.eventName = eventName;
        this.eventKey = eventKey;
        this.eventPayload = eventPayload;
    }

    @Override
    public final void run() {
    }
}
