package com.dradatro.android.common.sharing.twitter;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Twitter client: Twitter's service can't be reached here, so no account can be connected;
 * the client reports no access token and every post fails as it would for an unconnected account.
 */
public class TwitterApp {
    private String consumerKey;
    private String accessToken;
    private String username;
    private TwitterDialog.TwDialogListener listener;

    public void initialize(Context context, String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public void setResources(int iconRes, int loadingTextRes, String finalizingText, int initializingTextRes) {
    }

    public void setListener(TwitterDialog.TwDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Sign-in would open Twitter's page; it can't be reached, so the listener hears of the failure at once.
     */
    public void authorize(Activity activity) {
        if (listener != null) {
            listener.onError(true, "Twitter is not reachable");
        }
    }

    public void dismissDialogs() {
    }

    public String getUsername() {
        return username;
    }

    public boolean hasAccessToken() {
        return accessToken != null;
    }

    public boolean isLoggedIn() {
        return hasAccessToken();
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
