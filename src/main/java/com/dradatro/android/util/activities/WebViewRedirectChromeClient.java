/*
 * Closes the hosting WebViewRedirectActivity once the WebView reports that its page has fully
 * loaded.
 */
package com.dradatro.android.util.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewRedirectChromeClient
	extends WebChromeClient
{
	WebViewRedirectChromeClient(final WebViewRedirectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(final WebView webview, final int progress) {
		super.onProgressChanged(webview, progress);
		
		// The isFinishing check avoids calling finish again when progress reaches 100 more than
		// once.
		if (progress == 100 && !activity.isFinishing()) {
			activity.finish();
		}
	}
	
	final WebViewRedirectActivity activity;
}
