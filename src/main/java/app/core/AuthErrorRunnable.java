package app.core;

/**
 * Runs the host app's onUserAuthError callback for the current activity (posted to the UI thread).
 */
public final class AuthErrorRunnable implements Runnable {
    private final ReactNativeManager manager;

    public AuthErrorRunnable(ReactNativeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.propsProvider.getAppCallbacks().onUserAuthError(manager.activity);
    }
}
