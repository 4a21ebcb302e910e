/*
 * Opens the privacy web view on a tap. It passes the single key privacy_profile_data and a fixed
 * address to PrivacyWebViewActivity's intent factory, then starts the resulting intent from the
 * fragment.
 */
package app.core;

import android.view.View;

import com.dradatro.android.privacy.PrivacyWebViewActivity;

final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        String[] keys = {"privacy_profile_data"};
        fragment.startActivity(PrivacyWebViewActivity.createIntent(fragment.getActivity(), keys, "https://www.company.example"));
    }

    PrivacyPolicyClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
