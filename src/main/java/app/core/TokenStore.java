/*
 * Keeps one process-wide wrapper around a private preferences file and reads a saved access token
 * from it. The token is built only when both its key and its secret are stored.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import twitter4j.auth.AccessToken;

/**
 * Stores the Twitter access token in shared preferences.
 */
public class TokenStore {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile TokenStore instance;
    public SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static TokenStore getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (TokenStore.class) {
                if (instance == null) {
                    instance = new TokenStore(context);
                }
            }
        }
        return instance;
    }

    private TokenStore(Context context) {
        preferences = context.getSharedPreferences("Twitter_Preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public final AccessToken getAccessToken() {
        String token = preferences.getString("auth_key", null);
        String tokenSecret = preferences.getString("auth_secret_key", null);
        // A missing key or secret gives null rather than a partial token.
        if (token != null && tokenSecret != null) {
            return new AccessToken(token, tokenSecret);
        } else {
            return null;
        }
    }
}
