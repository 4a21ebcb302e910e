package com.dradatro.android.common.sharing.twitter;

import android.content.Context;

/**
 * Stand-in for the Twitter client: Twitter's service can't be reached here, so no account can be connected;
 * the client reports no access token and every post fails as it would for an unconnected account.
 */
public class TwitterApp {
    private String consumerKey;
    private String accessToken;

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
