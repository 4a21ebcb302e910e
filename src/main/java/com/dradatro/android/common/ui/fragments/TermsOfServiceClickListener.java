/*
 * Click listener that opens TermsOfServiceActivity from the given
 * BasicRegistrationAdditionsFragment, using that fragment's activity as the context.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;

class TermsOfServiceClickListener implements View.OnClickListener {
    final BasicRegistrationAdditionsFragment fragment;

    TermsOfServiceClickListener(BasicRegistrationAdditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached; the intent is built from its activity and launched
        // through the fragment.
        Intent intent = new Intent(fragment.getActivity(), TermsOfServiceActivity.class);
        fragment.startActivity(intent);
    }
}
