/*
 * Stand-in for the docomo sign-in (its OAuth server can't be reached here): the authorization page is a blank
 * page, no code can be exchanged for a token, and redirects to the callback are read as the real flow reads them.
 */
package com.dradatro.android.common.docomo;

import android.net.Uri;

import java.io.IOException;

public final class DocomoAuthHelper {
    public static final String CALLBACK_URL = "dradatro-docomo://oauth-callback";
    public static final OAuthToken EMPTY_TOKEN = new OAuthToken("", "", null, null);

    /** resultCode 0: not the callback, load the page; 1: authorized, authCode set; 2: cancelled or refused. */
    public static class AuthResponse {
        public final int resultCode;
        public final String authCode;

        AuthResponse(int resultCode, String authCode) {
            this.resultCode = resultCode;
            this.authCode = authCode;
        }
    }

    public static class OAuthService {
        public String getAuthorizationUrl(OAuthToken requestToken) {
            return "about:blank";
        }

        public OAuthToken getOAuthAccessTokenForResourceOwner(OAuthToken requestToken, String authCode) throws IOException {
            throw new IOException("docomo sign-in is not reachable");
        }
    }

    private static final OAuthService SERVICE = new OAuthService();

    private DocomoAuthHelper() {
    }

    public static OAuthService getOAuthService() {
        return SERVICE;
    }

    public static AuthResponse getResult(String url) {
        if (url == null || !url.startsWith(CALLBACK_URL)) {
            return new AuthResponse(0, null);
        }
        String code = Uri.parse(url).getQueryParameter("code");
        return code != null ? new AuthResponse(1, code) : new AuthResponse(2, null);
    }
}
