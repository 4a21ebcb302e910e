/*
 * Shows the terms of service page in a WebView, loading the URL held by ApplicationStatus, with an
 * up button that closes the screen and portrait lock on non-tablets. Each start reports a screen
 * view.
 */
package com.dradatro.android.common.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.util.DeviceUtil;

public class TermsOfServiceActivity extends DradatroBaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_terms_of_service);

        WebView webView = (WebView) findViewById(R.id.activity_terms_of_service_webview);
        // Returning false keeps followed links loading inside this WebView rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(ApplicationStatus.getInstance().getTermsUrl());

        // The action bar can be absent, so the up arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // disable landscape mode for non-tablets
        if (!DeviceUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The event still reaches the superclass after finishing.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported in onStart, so returning to this screen counts again.
        CommonTrackingHelper.getTracker().reportScreenView(this, "terms_of_service");
    }
}
