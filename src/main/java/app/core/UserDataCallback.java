/*
 * Upload callback that ignores its boolean result and always tells the interactor to emit
 * PRESET_USERDATA_UPDATED.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

final class UserDataCallback implements UserHelper.UserOperationCallback {
    private final LoginInteractor owner;

    UserDataCallback(final LoginInteractor owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(final boolean result) {
        this.owner.emitUserDataUpdated();
    }
}
