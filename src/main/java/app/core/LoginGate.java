/*
 * Singleton LoginRequirement that reports failure at once when the session is not logged in.
 * Otherwise it fetches user data and maps the fetch's boolean result to the success or failure
 * callback.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

import com.dradatro.android.appcontextprovider.RtApplication;

import kotlin.jvm.internal.Intrinsics;

final class LoginGate implements LoginRequirement {
    public static final LoginGate INSTANCE;

    static {
        INSTANCE = new LoginGate();
    }

    @Override
    public final void requireLogin(final LoginCallback callback) {
        SessionPreferences user = SessionPreferences.getInstance();
        // Kotlin intrinsic that throws if getInstance returned null.
        Intrinsics.checkExpressionValueIsNotNull(user, "User.get()");
        if (!user.isLoggedIn()) {
            callback.onLoginFailed();
            return;
        }
        // The callback runs from UserHelper's result, so its thread depends on UserHelper.
        new UserHelper().fetchUserData(RtApplication.getInstance(), new UserHelper.UserOperationCallback() {
            @Override
            public final void onResult(boolean success) {
                if (success) {
                    callback.onLoginSucceeded();
                    return;
                }
                callback.onLoginFailed();
            }
        });
    }
}
