/*
 * Hands store links met during web view navigation to UrlUtil and closes the redirect activity;
 * any other URL, including an empty one, loads in the web view as usual.
 */
package com.dradatro.android.util.activities;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.util.UrlUtil;

class RedirectWebViewClient extends WebViewClient
{

    final WebViewRedirectActivity activity;

    RedirectWebViewClient(WebViewRedirectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (!TextUtils.isEmpty(url) && (url.startsWith("market://") || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com")))
        {
            if (url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com"))
                UrlUtil.openUrlNoError(activity, url, "com.android.vending");
            else
                UrlUtil.openUrlNoError(activity, url);
            activity.finish();
            // Returning true keeps the web view from loading the store link itself.
            return true;
        }
        return false;
    }

}
