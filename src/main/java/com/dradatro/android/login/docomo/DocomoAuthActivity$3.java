package com.dradatro.android.login.docomo;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DocomoAuthActivity$3 extends WebChromeClient {
    final DocomoAuthActivity activity;

    DocomoAuthActivity$3(DocomoAuthActivity docomoAuthActivity) {
        this.activity = docomoAuthActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // Runs on every progress update, so visibility is recomputed each time; a finished load
        // alone does not hide it.
        super.onProgressChanged(webView, progress);
        // keep the progress indicator while the page loads or the auth code is being exchanged
        if (progress != 100 || this.activity.authInProgress.get()) {
            this.activity.setProgressVisible(true);
        } else {
            this.activity.setProgressVisible(false);
        }
    }
}
