package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Sticky EventBus event: user data known before the login screen opens (e.g. from a partner
 * sign-in), which LoginActivity hands to its interactor.
 */
public final class UserDataHolder {
    public final UserData userData;

    public UserDataHolder(UserData userData) {
        this.userData = userData;
    }
}
