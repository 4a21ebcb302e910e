/*
 * Chrome client that shows the owning fragment's progress bar while a page loads and hides it once
 * loading completes, and copies each page title into the hosting NavigationActivity's toolbar.
 */
package com.dradatro.android.runtasty.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradatro.android.runtasty.navigation.NavigationActivity;

class WebViewFragment$1 extends WebChromeClient {
    final WebViewFragment this$0;

    WebViewFragment$1(WebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.this$0.view.fragmentWebviewProgressBar.setVisibility(8);
        } else {
            this.this$0.view.fragmentWebviewProgressBar.setVisibility(0);
        }
        // Scales the 0–100 page progress by 100, so 45 sets the bar to 4500.
        this.this$0.view.fragmentWebviewProgressBar.setProgress(newProgress * 100);
    }

    public void onReceivedTitle(WebView view, String title) {
        if (this.this$0.getActivity() != null && !this.this$0.getActivity().isFinishing()) {
            ((NavigationActivity) this.this$0.getActivity()).setToolbarTitle(title, false);
        }
    }
}
