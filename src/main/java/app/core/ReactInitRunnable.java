/*
 * Holds a ReactNativeManager in a final field so it can be passed along as a Runnable.
 */
package app.core;

public final class ReactInitRunnable implements Runnable {
    private final ReactNativeManager manager;
    public ReactInitRunnable(ReactNativeManager manager) {
        this.manager = manager;
    }
    @Override
    public final void run() {
    }
}
