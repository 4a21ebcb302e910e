package com.dradatro.android.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one web page with the given title; with injectAccessToken the user's access token is sent
 * as a bearer token with the page request.
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_INJECT_ACCESS_TOKEN = "injectAccessToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Map<String, String> headers = new HashMap<>();
        String accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (intent.getBooleanExtra(EXTRA_INJECT_ACCESS_TOKEN, false) && accessToken != null) {
            headers.put("Authorization", "Bearer " + accessToken);
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_URL), headers);
    }

    public static class Builder {
        private final Context context;
        public String title;
        public String url;
        public String accessToken;
        public boolean injectAccessToken;

        public Builder(Context context) {
            this.context = context;
        }

        public Intent build() {
            return new Intent(context, WebViewActivity.class)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_ACCESS_TOKEN, accessToken)
                    .putExtra(EXTRA_INJECT_ACCESS_TOKEN, injectAccessToken);
        }
    }
}
