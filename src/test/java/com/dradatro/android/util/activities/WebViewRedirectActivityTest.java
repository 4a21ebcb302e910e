/*
 * Checks how UrlUtil.openUrlNoError routes links. A store-style link on the app's web domain opens
 * in the redirect activity, whose WebView follows ordinary redirects and hands a store URL to the
 * store app before closing. Other URLs go straight to a view intent. The redirect activity also
 * closes once its page has finished loading. Robolectric drives the activities, and started
 * intents are read from their shadows.
 */
package com.dradatro.android.util.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dradatro.android.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewRedirectActivityTest {

    @Test
    public void storeLinkIsFollowedInTheWebViewAndHandedToTheStoreApp() {
        // A bare activity serves as the context the URL is opened from, so the started intent is
        // recorded on its shadow.
        android.app.Activity app = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String url = "https://www.dev.example/apps/android/details?id=com.example";
        UrlUtil.openUrlNoError(app, url);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewRedirectActivity.class.getName(), started.getComponent().getClassName());
        // The URL travels in the REDIRECT_URL extra, the same key the third test sets by hand.
        assertEquals(url, started.getStringExtra("REDIRECT_URL"));

        // Building the activity with the recorded intent gives it exactly the extras that UrlUtil
        // put in.
        ActivityController<WebViewRedirectActivity> controller = Robolectric.buildActivity(WebViewRedirectActivity.class, started).setup();
        WebViewRedirectActivity activity = controller.get();
        // The WebView is fetched as the first child of the content frame.
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());

        // Returning false lets the WebView load the next page itself, and the activity stays open.
        assertFalse(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.dev.example/next"));
        assertFalse(activity.isFinishing());

        // A store URL is not loaded in the WebView; instead a view intent restricted to the store
        // app's package is started and the activity finishes.
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=com.example");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherUrlsOpenInTheBrowser() {
        android.app.Activity app = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UrlUtil.openUrlNoError(app, "https://www.example/page");
        Intent started = shadowOf(app).getNextStartedActivity();
        // A URL outside that pattern skips the redirect activity and goes out directly as
        // ACTION_VIEW with the URL as its data.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.example/page", started.getDataString());
    }

    @Test
    public void pageLoadedClosesTheRedirect() {
        WebViewRedirectActivity activity = Robolectric.buildActivity(WebViewRedirectActivity.class,
                new Intent().putExtra("REDIRECT_URL", "https://www.dev.example/apps/android/x")).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Progress 100 reports a completed load, and the activity closes itself in response.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertTrue(activity.isFinishing());
    }
}
