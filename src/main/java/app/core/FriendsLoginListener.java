/*
 * Forwards Facebook login results to the loader's callback for the friends flow, dropping them
 * when the activity is already finishing.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.interfaces.FacebookLoginListener;

public final class FriendsLoginListener implements FacebookLoginListener {
    final FacebookFriendsLoader loader;
    final Activity activity;

    public FriendsLoginListener(FacebookFriendsLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    /**
     * Facebook login succeeded callback.
     *
     * @see FacebookFriendsLoader.FacebookFriendsCallback#onFacebookLoginSucceededForFriends()
     */
    @Override
    public final void onLoginSucceeded(String facebookToken, long expires) {
        // A finishing activity gets no callback, so late login results do not reach a screen that
        // is being closed.
        if (activity.isFinishing()) {
            return;
        }
        loader.callback.onFacebookLoginSucceededForFriends();
    }

    /**
     * Facebook login failed callback.
     *
     * @see FacebookFriendsLoader.FacebookFriendsCallback#onFacebookLoginFailed(boolean, Exception)
     */
    @Override
    public final void onLoginFailed(boolean canceled, Exception e) {
        if (activity.isFinishing()) {
            return;
        }
        // Unlike the retry listener, this passes on both the canceled flag and the exception.
        loader.callback.onFacebookLoginFailed(canceled, e);
    }
}
