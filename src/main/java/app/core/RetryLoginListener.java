/*
 * Forwards Facebook login results to the loader's callback for the retry flow, ignoring them once
 * the activity is finishing.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.interfaces.FacebookLoginListener;

public final class RetryLoginListener implements FacebookLoginListener {
    final FacebookFriendsLoader loader;
    final Activity activity;

    public RetryLoginListener(FacebookFriendsLoader loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    /**
     * Facebook login succeeded callback.
     *
     * @see FacebookFriendsLoader.FacebookFriendsCallback#onFacebookLoginSucceededForRetry()
     */
    @Override
    public final void onLoginSucceeded(String facebookToken, long expires) {
        if (activity.isFinishing()) {
            return;
        }
        // Success goes through the retry-specific callback, not the friends one.
        loader.callback.onFacebookLoginSucceededForRetry();
    }

    /**
     * Facebook login failed callback.
     *
     * @see FacebookFriendsLoader.FacebookFriendsCallback#onFacebookLoginCanceled(boolean)
     */
    @Override
    public final void onLoginFailed(boolean canceled, Exception e) {
        if (activity.isFinishing()) {
            return;
        }
        // Every failure, canceled or not, is reported as onFacebookLoginCanceled with only the
        // flag; the exception is not passed on.
        loader.callback.onFacebookLoginCanceled(canceled);
    }
}
