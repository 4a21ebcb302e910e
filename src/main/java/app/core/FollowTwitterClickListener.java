/*
 * On a tap, reads the follow link string resource through the fragment and starts an ACTION_VIEW
 * intent with the parsed URI from the fragment's context, so the system picks the handling app.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

final class FollowTwitterClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        String link = fragment.getString(R.string.runtasty_profile_browser_link_follow_twitter);
        if (link != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    FollowTwitterClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
