// Stand-in for the Twitter client (can't be reached here): one local account; see the class comment.
package com.dradatro.android.common.sharing.twitter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.TwitterLoginDialog;

/**
 * Stand-in for the Twitter client (a sign-in and posting service that can't be reached here): authorize
 * connects one local account at once and reports the sign-in callback; posts of the connected account are
 * kept in order (the text, then the link if any), each gets its own status url. Without a connected account a post fails.
 */
public class TwitterApp {
    private static final String ACCOUNT = "local";

    private String consumerKey;
    private String accessToken;
    private TwitterLoginDialog.LoginListener listener;
    private final List<String> posts = new ArrayList<>();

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

    /** Connects the local account and tells the listener as the login page's callback would. */
    public void authorize(Activity activity) {
        accessToken = consumerKey + ":" + ACCOUNT;
        if (listener != null) {
            listener.onCallbackReceived(activity.getPackageName() + "://twitter?oauth_token=" + accessToken);
        }
    }

    /** The connected account's name, "" while none is connected. */
    public String getUsername() {
        return hasAccessToken() ? ACCOUNT : "";
    }

    /** Shows no dialogs, so there are none to dismiss. */
    public void dismissDialogs() {
    }

    public String postTweet(String message) {
        return postWithLink(null, message);
    }

    /** @return the url of the new post */
    public synchronized String postWithLink(String link, String message) {
        if (!hasAccessToken()) {
            throw new IllegalStateException("No Twitter account connected");
        }
        posts.add(link == null ? message : message + " " + link);
        return "https://twitter.com/" + ACCOUNT + "/status/" + posts.size();
    }

    /** What the connected account posted, oldest first. */
    public synchronized List<String> getPosts() {
        return new ArrayList<>(posts);
    }
}
