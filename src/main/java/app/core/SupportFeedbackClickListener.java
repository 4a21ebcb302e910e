/*
 * When tapped, reads the support feedback link from a string resource via the fragment and starts
 * an ACTION_VIEW intent on the parsed URI from the fragment's context, leaving the choice of
 * handling app to the system.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

final class SupportFeedbackClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        String link = fragment.getString(R.string.runtasty_profile_browser_link_support_feedback);
        if (link != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    SupportFeedbackClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
