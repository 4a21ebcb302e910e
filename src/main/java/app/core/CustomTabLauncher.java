/*
 * Opens a URL in a Custom Tab with a primary-coloured toolbar, a share item, a hiding URL bar and
 * the page title shown.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.runtasty.lite.R;

public final class CustomTabLauncher {
    public static void openUrl(final Context context, final String url) {
        // A null URL is ignored and nothing is launched.
        if (null != url)
            new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
                    .addDefaultShareMenuItem()
                    .enableUrlBarHiding()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(context, Uri.parse(url));
    }
}
