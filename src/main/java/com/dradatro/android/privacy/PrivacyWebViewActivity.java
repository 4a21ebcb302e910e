package com.dradatro.android.privacy;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.ui.webview.WebViewActivity;

/**
 * The privacy settings screen: the privacy page at the given address, shown as the web view screen
 * shows any page. The page itself lists the settings that the keys name.
 */
public class PrivacyWebViewActivity extends WebViewActivity {

    public static Intent createIntent(Context context, String[] keys, String url) {
        WebViewActivity.Builder builder = new WebViewActivity.Builder(context);
        builder.title = context.getString(R.string.runtasty_profile_privacy_settings);
        builder.url = url;
        return builder.build().setClass(context, PrivacyWebViewActivity.class);
    }
}
