/*
 * Describes one licence for the licences dialog by overriding License. The name, version and URL
 * are fixed strings, and both text methods return the content of the same raw resource.
 */
package com.dradatro.android.common.facebook;

import android.content.Context;

import com.dradatro.android.common.R;

import de.psdev.licensesdialog.licenses.License;

/**
 * The licence of the Facebook SDK, listed in the app's licences dialog.
 */
public class FacebookLicense extends License {

    @Override
    public String getName() {
        return "Facebook Platform License";
    }

    /**
     * The summary and the full text read the same resource through getContent, so the summary
     * shows the whole licence text.
     */
    @Override
    public String readSummaryTextFromResources(Context context) {
        return getContent(context, R.raw.license_facebook);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return getContent(context, R.raw.license_facebook);
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getUrl() {
        return "https://github.com/facebook/facebook-android-sdk/blob/master/LICENSE.txt";
    }
}
