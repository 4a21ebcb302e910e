package app.core;

import com.dradatro.android.common.sharing.provider.Facebook;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dradatro.android.common.facebook.FacebookApp;

import java.util.List;

/**
 * Loads Facebook friends and relays outcomes to the callback; both login listeners also call this
 * callback.
 */
public final class FacebookFriendsLoader implements FacebookApp.UserFriendsListener {
    private final Context context;
    FacebookFriendsCallback callback;
    public final FacebookApp facebookApp;

    public interface FacebookFriendsCallback {

        void onFacebookLoginCanceled(boolean canceled);

        void onFacebookLoginFailed(boolean canceled, Exception e);

        void onFacebookLoginSucceededForFriends();

        void onFacebookLoginSucceededForRetry();

        void onFriendsReceived(int status, List<String> friends);

        void onPermissionRequired(String permission);
    }

    public FacebookFriendsLoader(@NonNull Context context, @NonNull FacebookFriendsCallback facebookFriendsCallback) {
        // Keeps the application context so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.callback = facebookFriendsCallback;
        this.facebookApp = Facebook.get(this.context);
    }

    /**
     * Checks the user_friends permission and requests the user's friends.
     */
    public final void loadFacebookFriends() {
        // Without user_friends nothing is requested; the callback is asked to obtain the
        // permission instead.
        if (!facebookApp.hasPermission("user_friends")) {
            callback.onPermissionRequired("user_friends");
            return;
        }
        // Results arrive asynchronously through onSuccess or onError.
        facebookApp.requestUserFriends(this, 1000);
    }

    /**
     * Checks if Facebook session exists and has the required permissions.
     *
     * @return True, if the connected Facebook account has the required permissions, false
     * otherwise.
     */
    public final boolean hasFacebookSession() {
        // A session counts only with a non-empty token and the user_friends permission; if either
        // is missing, the result is false.
        if (!TextUtils.isEmpty(facebookApp.getToken()) ? true : false) {
            return facebookApp.hasPermission("user_friends");
        }
        return false;
    }

    /**
     * @return {@code true} if neither Facebook flag of the session preferences is set,
     * {@code false} otherwise
     */
    public static boolean isFacebookEnabled() {
        SessionPreferences sessionPrefs = SessionPreferences.getInstance();
        return !sessionPrefs.facebookLinked && !sessionPrefs.facebookLinkedProperty.get().booleanValue();
    }

    /**
     * Facebook user friends loading success callback.
     *
     * @param friends list of found Facebook friends
     */
    @Override
    public final void onSuccess(List<String> friends) {
        // Status 0 means success and carries the friend list.
        callback.onFriendsReceived(0, friends);
    }

    /**
     * Facebook user friends loading failed callback.
     */
    @Override
    public final void onError(int errorCode, String errorType) {
        // Status 1 means failure and carries a null list, so receivers must check the status
        // first; the error code and type are dropped.
        callback.onFriendsReceived(1, null);
    }
}
