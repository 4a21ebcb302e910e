package com.dradatro.android.util.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Opens the url of the extra REDIRECT_URL in a web view only to follow its redirects: a link to the store is handed
 * to the store app, and the activity closes once the page has loaded.
 */
public class WebViewRedirectActivity extends Activity
{
    public static final String EXTRA_REDIRECT_URL = "REDIRECT_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RedirectWebViewClient(this));
        webView.setWebChromeClient(new RedirectWebChromeClient(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_REDIRECT_URL));
    }
}
