/*
 * On a tap, starts the themed terms of service screen through ThemedTermsOfServiceActivity.start,
 * using the fragment's context.
 */
package app.core;

import android.view.View;

import com.dradatro.android.login.termsofservice.ThemedTermsOfServiceActivity;

final class TermsOfServiceClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        ThemedTermsOfServiceActivity.start(fragment.getContext());
    }

    TermsOfServiceClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
