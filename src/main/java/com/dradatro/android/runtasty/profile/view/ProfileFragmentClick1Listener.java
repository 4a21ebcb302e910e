/*
 * Relays each click on the view it is registered with to ProfileFragment's _lambda$onViewCreated$1
 * and passes the clicked view through. The fragment reference is the listener's only state.
 */
package com.dradatro.android.runtasty.profile.view;

import android.view.View;

final class ProfileFragmentClick1Listener implements View.OnClickListener {
    private final ProfileFragment fragment;

    private ProfileFragmentClick1Listener(final ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so each listener comes from this factory, bound to the given
     * fragment.
     */
    public static View.OnClickListener lambdaFactory$(final ProfileFragment fragment) {
        return new ProfileFragmentClick1Listener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment._lambda$onViewCreated$1(view);
    }
}
