/* Stand-in for the docomo sign-in (its OAuth server can't be reached here): the token pair and the user it was issued for. */
package com.dradatro.android.common.docomo;

import java.io.Serializable;

public class OAuthToken implements Serializable {
    private final String token;
    private final String tokenSecret;
    private final String userId;
    private final String userEmail;

    public OAuthToken(String token, String tokenSecret, String userId, String userEmail) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.userId = userId;
        this.userEmail = userEmail;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
