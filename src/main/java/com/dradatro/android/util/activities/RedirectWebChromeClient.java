/*
 * Closes the owning redirect activity once its web view reports progress 100, meaning the current
 * page has fully loaded.
 */
package com.dradatro.android.util.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RedirectWebChromeClient extends WebChromeClient
{
    final WebViewRedirectActivity activity;

    RedirectWebChromeClient(WebViewRedirectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);

        if (newProgress == 100)
        {
            // Skips the finish call when the activity is already closing.
            if (!activity.isFinishing())
                activity.finish();
        }

    }

}
