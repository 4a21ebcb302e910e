/*
 * Keeps every link inside the same WebView by loading it there and reporting the URL as handled.
 */
package com.dradatro.android.runtasty.view.uielements;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RuntastyWebViewClient extends WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
