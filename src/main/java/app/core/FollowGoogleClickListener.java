/*
 * Opens the follow link held in a string resource. On a tap it reads the link through the fragment
 * and starts an ACTION_VIEW intent for it, letting the system choose which app handles the URI.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

final class FollowGoogleClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        String link = fragment.getString(R.string.runtasty_profile_browser_link_follow_google);
        if (link != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    FollowGoogleClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
