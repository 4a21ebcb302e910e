/*
 * Opens the like link stored as a string resource. A tap reads it through the fragment and
 * launches an ACTION_VIEW intent for the parsed URI, using the fragment's context to start the
 * activity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

final class LikeDradatroLinkClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        String link = fragment.getString(R.string.runtasty_profile_browser_link_like_dradatro);
        if (link != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    LikeDradatroLinkClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
