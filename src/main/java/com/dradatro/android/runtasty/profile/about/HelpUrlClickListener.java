/*
 * Relays each click on the view it is registered with to AboutFragment's _lambda$onCreateView$0,
 * passing the clicked view through unchanged.
 */
package com.dradatro.android.runtasty.profile.about;

import android.view.View;

final class HelpUrlClickListener implements View.OnClickListener {
    private final AboutFragment fragment;

    private HelpUrlClickListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to build an instance, and each
     * call returns a new one.
     */
    public static View.OnClickListener lambdaFactory$(final AboutFragment fragment) {
        return new HelpUrlClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment._lambda$onCreateView$0(view);
    }
}
