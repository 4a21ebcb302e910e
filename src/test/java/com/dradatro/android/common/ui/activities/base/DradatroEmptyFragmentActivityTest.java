/*
 * Tests the activity that hosts a fragment named in its intent. buildIntent packs a fragment class
 * and its argument bundle, and the activity places that fragment in its content container. Both
 * tests host WebViewFragment with a URL and a title. The first checks that the page loads, the
 * title reaches the action bar and Home finishes the activity. The second fakes an offline load
 * error, checks the error page replaces the WebView, restores a Wi-Fi connection and checks that
 * retry hides the error and reloads the URL.
 */
package com.dradatro.android.common.ui.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.fragments.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DradatroEmptyFragmentActivityTest {

    private DradatroEmptyFragmentActivity launchWebView(String url) {
        Bundle extras = new Bundle();
        extras.putString(WebViewFragment.KEY_URL, url);
        extras.putString(WebViewFragment.KEY_TITLE, "Help");
        Intent intent = DradatroEmptyFragmentActivity.buildIntent(RuntimeEnvironment.getApplication(), WebViewFragment.class, extras);
        DradatroEmptyFragmentActivity activity = Robolectric.buildActivity(DradatroEmptyFragmentActivity.class, intent).setup().get();
        // Idling runs work posted while the fragment is attached, so callers find its views ready.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void hostsTheFragmentNamedInTheIntentWithItsArguments() {
        DradatroEmptyFragmentActivity activity = launchWebView("https://www.example/help");

        // Looked up by the base activity's content container id; a fragment placed in any other
        // container would come back null here.
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_base_fragment_content);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.fragment_webview_webview);
        assertEquals("https://www.example/help", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", activity.getSupportActionBar().getTitle().toString());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineLoadShowsTheErrorPageAndRetryReloadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline from launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        DradatroEmptyFragmentActivity activity = launchWebView("https://www.example/help");
        WebView webView = (WebView) activity.findViewById(R.id.fragment_webview_webview);
        View errorPage = activity.findViewById(R.id.fragment_webview_error);

        // The client's error callback is called directly with the failing URL, as on a failed
        // load; the page must then hide the WebView and show the error view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://www.example/help");
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Loading about:blank first means the next last-loaded URL can only come from the retry,
        // so the final assertion cannot pass on the first load.
        webView.loadUrl("about:blank");
        // Retry runs only after the connection is reported as connected Wi-Fi.
        activity.findViewById(R.id.fragment_webview_error_action).performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals("https://www.example/help", shadowOf(webView).getLastLoadedUrl());
    }
}
