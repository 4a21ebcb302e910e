/*
 * Runnable that calls reinitialize on a ReactNativeManager with the forceRefresh flag captured at
 * construction, so the call can be queued and run later.
 */
package app.core;

final class DeferredRunnable implements Runnable {
    private final ReactNativeManager target;
    private final boolean forceRefresh;

    DeferredRunnable(ReactNativeManager reactNativeManager, boolean forceRefresh) {
        this.target = reactNativeManager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        target.reinitialize(forceRefresh);
    }
}
