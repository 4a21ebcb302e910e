package app.core;

import app.core.LoginChecker.UserHelper;

/**
 * Passes the flag given at construction to handleLoginSuccess. The result of the operation itself is
 * ignored.
 */
final class ConnectResultCallback implements UserHelper.UserOperationCallback {
    private final RegistrationPresenterBase owner;
    private final boolean enabled;

    ConnectResultCallback(final RegistrationPresenterBase owner,
                          final boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void onResult(final boolean result) {
        this.owner.handleLoginSuccess(this.enabled);
    }
}
