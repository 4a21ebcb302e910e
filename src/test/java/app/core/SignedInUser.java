package app.core;

import android.content.Context;

import com.dradatro.android.backend.LocalBackend;

import org.robolectric.RuntimeEnvironment;

/**
 * The state a login leaves behind: a user of the backend in the session and as the device
 * account. The main screen checks it on resume and sends anyone else to the start screen.
 */
public final class SignedInUser {

    /** Returns the signed-in user's id. */
    public static long signIn() {
        Context app = RuntimeEnvironment.getApplication();
        long userId = LocalBackend.addUser("ann@example.org", "secret1", "Ann", "Cook");
        SessionPreferences prefs = SessionPreferences.getInstance();
        prefs.userId.set(userId);
        prefs.loginType.set(1);
        prefs.email.set("ann@example.org");
        prefs.firstName.set("Ann");
        prefs.lastName.set("Cook");
        UserManager.getInstance(app).addDeviceAccount(LocalBackend.tokenFor(userId));
        return userId;
    }
}
