/*
 * Relays each click on the view it is registered with to ProfileInfoFragment's
 * _lambda$onCreateView$4 and hands over the clicked view. The fragment reference is its only
 * state.
 */
package com.dradatro.android.runtasty.profile.view;

import android.view.View;

final class ProfileInfoFragmentClick4Listener implements View.OnClickListener {
    private final ProfileInfoFragment fragment;

    private ProfileInfoFragmentClick4Listener(final ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to create a listener.
     */
    public static View.OnClickListener lambdaFactory$(final ProfileInfoFragment fragment) {
        return new ProfileInfoFragmentClick4Listener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment._lambda$onCreateView$4(view);
    }
}
