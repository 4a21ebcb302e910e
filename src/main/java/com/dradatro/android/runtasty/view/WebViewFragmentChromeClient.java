/*
 * Forwards a WebView's page-load progress to the owning fragment's progress bar and the page title
 * to the hosting activity's toolbar.
 */
package com.dradatro.android.runtasty.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradatro.android.runtasty.navigation.NavigationActivity;

class WebViewFragmentChromeClient extends WebChromeClient {

    final WebViewFragment fragment;

    WebViewFragmentChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // The bar is hidden once loading reaches 100 and shown for every other value.
        if (newProgress == 100) {
            fragment.view.progressBar.setVisibility(View.GONE);
        } else {
            fragment.view.progressBar.setVisibility(View.VISIBLE);
        }
        // Progress arrives as 0 to 100 and is multiplied by 100, so 42 becomes 4200.
        fragment.view.progressBar.setProgress(newProgress * 100);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // Skips the title update when the fragment is detached or its activity is finishing; the
        // cast requires the host to be a NavigationActivity.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            ((NavigationActivity) fragment.getActivity()).updateToolbarTitle(title, false);
        }
    }
}
