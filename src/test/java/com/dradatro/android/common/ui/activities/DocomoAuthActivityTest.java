/*
 * Robolectric tests of the sign-in activity that hosts a WebView. Each test launches it, then
 * calls the WebView client's URL-loading hook directly instead of loading real pages, and reads
 * the finishing state and result code the activity set. One test checks that an ordinary page is
 * left to the WebView, while a callback URL carrying an access_denied error closes the screen as
 * cancelled. The other sends an authorization code, waits while its exchange fails off the main
 * thread, and expects an error result.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.docomo.DocomoAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DocomoAuthActivityTest {

    private DocomoAuthActivity launch() {
        return Robolectric.buildActivity(DocomoAuthActivity.class).setup().get();
    }

    @Test
    public void refusedSignInReportsCancelled() {
        DocomoAuthActivity activity = launch();
        WebView webView = (WebView) activity.findViewById(R.id.activity_docomo_auth_webview);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // Returning false hands the page back to the WebView, and a URL that is not the callback
        // leaves the activity open.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "about:blank#login"));
        assertFalse(activity.isFinishing());

        // Only the callback URL is intercepted: the hook returns true and finishes with
        // RESULT_CODE_CANCELLED.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, DocomoAuthHelper.CALLBACK_URL + "?error=access_denied"));
        assertTrue(activity.isFinishing());
        assertEquals(DocomoAuthActivity.RESULT_CODE_CANCELLED, shadowOf(activity).getResultCode());
    }

    @Test
    public void authorizationCodeThatCannotBeExchangedReportsAnError() throws InterruptedException {
        DocomoAuthActivity activity = launch();
        WebView webView = (WebView) activity.findViewById(R.id.activity_docomo_auth_webview);

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, DocomoAuthHelper.CALLBACK_URL + "?code=abc");
        // The exchange runs on the AsyncTask pool; its result comes back on the main looper.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(DocomoAuthActivity.RESULT_CODE_ERROR, shadowOf(activity).getResultCode());
    }
}
