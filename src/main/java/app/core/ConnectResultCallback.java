package app.core;

import app.core.LoginChecker.UserHelper;

/**
 * Passes the flag given at construction to completeConnect. The result of the operation itself is
 * ignored.
 */
final class ConnectResultCallback implements UserHelper.UserOperationCallback {
    private final AuthCallback owner;
    private final boolean enabled;

    ConnectResultCallback(final AuthCallback owner,
                          final boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void onResult(final boolean result) {
        this.owner.interactor.completeConnect(this.enabled);
    }
}
