/*
 * Routes WebView navigation: DocomoAuthUtils.parseAuthResponse parses each URL, and its resultCode
 * decides whether the page loads normally or the activity records an auth result and finishes. On
 * code 1 it sets authInProgress and passes the auth code to DocomoAuthActivity.access$5100. The
 * listener it supplies finishes the activity, and DocomoAuthActivity$3 reads the same flag.
 */
package com.dradatro.android.login.docomo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.DocomoAuthUtils;

final class DocomoAuthActivity$2 extends WebViewClient {
    final DocomoAuthActivity activity;

    DocomoAuthActivity$2(DocomoAuthActivity docomoAuthActivity) {
        this.activity = docomoAuthActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Once the activity is finishing, every URL is consumed without being parsed, so no new
        // exchange starts.
        if (this.activity.isFinishing()) {
            return true;
        }
        DocomoAuthUtils.AuthResult authResult = DocomoAuthUtils.parseAuthResponse(url);
        // Code 0 leaves the decision to the default WebViewClient handling.
        if (authResult.resultCode == 0) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        // Code 2 records auth result 3 and closes without any exchange.
        if (authResult.resultCode == 2) {
            this.activity.setAuthResult(3);
            this.activity.setProgressVisible(false);
            this.activity.finish();
            return true;
        } else if (authResult.resultCode != 1) {
            return true;
        } else {
            String authCode = authResult.authCode;
            this.activity.setProgressVisible(true);
            // Set before the exchange starts, so the progress callback keeps the indicator visible
            // even after a page reaches 100; both listener callbacks clear it before finishing.
            this.activity.authInProgress.set(true);
            DocomoAuthActivity.access$5100(this.activity, authCode, new DocomoAuthActivity.AuthResultListener() {
                @Override
                public final void onError() {
                    DocomoAuthActivity$2.this.activity.authInProgress.set(false);
                    DocomoAuthActivity$2.this.activity.setAuthResult(2);
                    DocomoAuthActivity$2.this.activity.setProgressVisible(false);
                    DocomoAuthActivity$2.this.activity.finish();
                }

                @Override
                public final void onSuccess() {
                    DocomoAuthActivity$2.this.activity.authInProgress.set(false);
                    DocomoAuthActivity$2.this.activity.setAuthResult(1);
                    DocomoAuthActivity$2.this.activity.setProgressVisible(false);
                    DocomoAuthActivity$2.this.activity.finish();
                }
            });
            return true;
        }
    }
}
