package com.dradatro.android.common.sharing.twitter;

import android.app.Activity;
import android.content.Context;

import app.core.TwitterLoginDialog;

/**
 * Stand-in for the Twitter client: Twitter's service can't be reached here, so no account can be connected;
 * the client reports no access token and every post fails as it would for an unconnected account.
 */
public class TwitterApp {
    private String consumerKey;
    private String accessToken;
    private TwitterLoginDialog.LoginListener listener;

    public void initialize(Context context, String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public void setResources(int iconRes, int loadingTextRes, String finalizingText, int initializingTextRes) {
    }

    public boolean hasAccessToken() {
        return accessToken != null;
    }

    public boolean isLoggedIn() {
        return hasAccessToken();
    }

    /** null drops the caller's listener. */
    public void setListener(TwitterLoginDialog.LoginListener listener) {
        this.listener = listener;
    }

    /** The login page can't be reached, so the listener hears of a failed login. */
    public void authorize(Activity activity) {
        if (listener != null) {
            listener.onLoginError(false);
        }
    }

    /** The connected account's name; none is connected here. */
    public String getUsername() {
        return "";
    }

    /** Shows no dialogs, so there are none to dismiss. */
    public void dismissDialogs() {
    }

    public String postTweet(String message) {
        return postWithLink(null, message);
    }

    public String postWithLink(String link, String message) {
        if (!hasAccessToken()) {
            throw new IllegalStateException("No Twitter account connected (consumer " + consumerKey + ")");
        }
        throw new IllegalStateException("Twitter is not reachable");
    }
}
