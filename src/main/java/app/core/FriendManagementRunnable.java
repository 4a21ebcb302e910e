package app.core;

/**
 * Runs the host app's showFriendManagement callback for the current activity (posted to the UI thread).
 */
public final class FriendManagementRunnable implements Runnable {
    private final ReactNativeManager manager;

    public FriendManagementRunnable(ReactNativeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.propsProvider.getAppCallbacks().showFriendManagement(manager.activity);
    }
}
