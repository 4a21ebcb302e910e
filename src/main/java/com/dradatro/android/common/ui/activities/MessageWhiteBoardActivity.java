package com.dradatro.android.common.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;

/**
 * An activity to show the full screen message whiteboard.
 */
public class MessageWhiteBoardActivity extends DradatroBaseFragmentActivity {

	/**
	 * The request code for this activity.
	 */
	public static final int REQUEST_CODE_WHITEBOARD = 8126;

	/**
	 * The extra key for the title of the whiteboard. This is a {@link String}
	 * extra!
	 */
	public static final String EXTRA_TITLE = "title";

	/**
	 * The extra key for the URL of the whiteboard. This is a {@link String}
	 * extra!
	 */
	public static final String EXTRA_URL = "url";

	@Override
	public void finish() {
		// Every close reports RESULT_OK, whether it comes from home, back or code.
		setResult(RESULT_OK);
		super.finish();
		// Called right after super.finish() so it replaces the exit animation; 0 means no
		// animation for the activity that returns.
		overridePendingTransition(0, R.anim.slide_out_message_whiteboard);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final String url = intent.getStringExtra(EXTRA_URL);

		final WebView wv = new WebView(this);
		wv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// With a wide viewport and overview mode, the page is laid out at its own viewport width
		// and zoomed out to fit the screen.
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode is available from API 21. Compatibility mode lets an HTTPS page load
        // some insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		wv.loadUrl(url);
		initContentView(wv);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Home closes the activity and is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reported on every start, including returns from the background.
		CommonTrackingHelper.getTracker().reportScreenView(this, "pull_notification");
	}
}
