package com.dradatro.android.runtasty.profile.about;

import android.view.View;

/**
 * Forwards every click on the attached view to AboutFragment._lambda$onCreateView$0 and keeps the
 * fragment referenced while attached.
 */
final class AboutFragmentClick0Listener implements View.OnClickListener {
    private final AboutFragment fragment;

    private AboutFragmentClick0Listener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(final AboutFragment fragment) {
        return new AboutFragmentClick0Listener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment._lambda$onCreateView$0(view);
    }
}
