package com.dradatro.android.common.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.model.DeviceAccountHandler;

/**
 * Static helpers that check whether the app login and the device account agree, and start the
 * login activity when they don't.
 */
public class SsoUtil {

    private static final String TAG = "SsoUtil";

    /**
     * A device account counts as usable only when it is active and no logout was recorded as
     * recent.
     */
    public static boolean hasUsableDeviceAccount(Context context) {
        return DeviceAccountHandler.getInstance(context).hasActiveDeviceAccount() &&
                !DeviceAccountHandler.getInstance(context).hasRecentlyLoggedOut();
    }

    /**
     * check if the user is logged in without a legacy access token while the active
     * device account belongs to a different user
     */
    public static boolean isLoggedInWithOldSSOAccount(Context context) {
        User user = User.get();
        return user.isUserLoggedIn() &&
                !user.hasLegacyAccessToken() &&
                DeviceAccountHandler.getInstance(context).hasActiveDeviceAccount() &&
                !DeviceAccountHandler.getInstance(context).isStoredUserTheSame(user.id.get().toString());
    }

    /**
     * Migration case: the user is logged in with a legacy access token, but no device account
     * exists yet.
     */
    public static boolean isSSOMigrationNecessary(Context context) {
        return User.get().hasLegacyAccessToken() && User.get().isUserLoggedIn() &&
                !DeviceAccountHandler.getInstance(context).hasActiveDeviceAccount();
    }

    /**
     * The user holds a legacy token while the active device account is stored for a different user
     * id. Unlike the other checks, this one does not test isUserLoggedIn.
     */
    public static boolean hasMultipleAccounts(Context context) {
        return User.get().hasLegacyAccessToken() &&
                DeviceAccountHandler.getInstance(context).hasActiveDeviceAccount() &&
                !DeviceAccountHandler.getInstance(context).isStoredUserTheSame(User.get().id.get().toString());
    }

    /**
     * @param loginRequired Whether the deep link requires a logged in user.
     * @param deepLink      Optional! Handed to the login activity to be opened after login.
     * @return true if the login activity was started
     */
    public static boolean ensureValidLoginStateOnDeepLink(Context context, boolean loginRequired, String deepLink) {
        boolean result = false;

        // The SSO check runs even when the deep link needs no login, so a mismatched account
        // always leads to login.
        if ((loginRequired && !User.get().isUserLoggedIn())
                || (isSSOStateResolutionRequired(context))) {
            //start login activity with an intent to a deep link
            Intent loginIntent = createLoginActivityIntent(context);
            if (loginIntent != null) {
                if (!TextUtils.isEmpty(deepLink)) {
                    // Empty or null links are not added, so the login activity gets no "open_url"
                    // extra.
                    loginIntent.putExtra("open_url", deepLink);
                }
                context.startActivity(loginIntent);
                result = true;
            }
        }

        return result;
    }

    /**
     * True if any of the three mismatch cases holds.
     */
    public static boolean isSSOStateResolutionRequired(Context context) {
        return hasMultipleAccounts(context) ||
                isSSOMigrationNecessary(context) ||
                isLoggedInWithOldSSOAccount(context);
    }

    public static Intent createLoginActivityIntent(Context context) {
        Class loginClass = ApplicationStatus.getInstance()
                .getProjectConfiguration()
                .getAppStartConfiguration()
                .getLoginActivityClassName();
        Intent intent = new Intent(context, loginClass);
        // CLEAR_TASK with NEW_TASK makes login the only activity in a fresh task, so back cannot
        // return to the screen that triggered it. NEW_TASK also allows starting from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Finishes the caller after starting login so it is not left running behind it.
     */
    static void showLoginActivity(Activity activity) {
        Intent loginActivity = createLoginActivityIntent(activity);
        if (loginActivity != null) {
            activity.startActivity(loginActivity);
            activity.finish();
        }
    }

    static void clearUserData(Context context) {
        UserHelper userHelper = new UserHelper();
        userHelper.logoutUser(context, false);
    }

    /**
     * Returns false whenever it started login or showed a re-login dialog; the caller must then
     * stop initializing. Branch order matters: required login comes first, then a logged-in user
     * without a device account is logged out before the expiry check. The old-account check only
     * applies after those.
     */
    public static boolean ensureValidLoginState(Activity startActivity) {
        boolean valid;
        boolean loginRequired = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration().isLoginRequired();
        boolean loggedIn = User.get().isUserLoggedIn();

        if (loginRequired && !loggedIn) { // if login is required from the application and we are not logged in
            Logger.d(TAG, "trying to launch login activity!");
            showLoginActivity(startActivity);
            valid = false; // tell the calling activity to not initialize/continue
        } else if (loggedIn && !DeviceAccountHandler.getInstance(startActivity).hasActiveDeviceAccount()) {
            // user is logged in but has no active device account
            clearUserData(startActivity);
            Logger.d(TAG, "trying to launch login activity!");
            showLoginActivity(startActivity);
            valid = false; // tell the calling activity to not initialize/continue
        } else if (DeviceAccountHandler.getInstance(startActivity).isLoginExpired()) { // login might not be mandatory but if the login expired...
            SsoUiHelper.showReLoginDialog(startActivity);
            valid = false;
        } else if (isLoggedInWithOldSSOAccount(startActivity)) {
            // if user has old device account
            Logger.d(TAG, "SsoUiHelper > ensureValidLoginStateWhenLoginIsNotMandatory > user is logged in with old device account");
            clearUserData(startActivity);
            showLoginActivity(startActivity);
            valid = false;
        } else if (DeviceAccountHandler.getInstance(startActivity).hasActiveDeviceAccount() && !loggedIn) {
            // device account exists but the user chose "remind me later" before
            Logger.d(TAG, "SsoUiHelper > try to login a user who used 'Remind me later' before");
            showLoginActivity(startActivity);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

}
