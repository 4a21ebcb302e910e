/*
 * Opens a fixed help article URL in whatever app handles a VIEW intent, from whichever dialog
 * button it is attached to; the which argument is ignored.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.login.sso.ui.SsoMultiUserActivity;

public final class HelpLinkClickListener implements DialogInterface.OnClickListener
{
    private final SsoMultiUserActivity activity;
    
    public HelpLinkClickListener(final SsoMultiUserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // If no installed app handles the https link, startActivity throws
        // ActivityNotFoundException.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://help.example/hc/articles/200363241")));
    }
}
