/*
 * Relays each click on the view it is registered with to ProfileInfoFragment's
 * _lambda$onCreateView$2 and hands over the clicked view. The fragment reference is its only
 * state.
 */
package com.dradatro.android.runtasty.profile.view;

import android.view.View;

final class ProfileInfoFragmentClick2Listener implements View.OnClickListener {
    private final ProfileInfoFragment fragment;

    private ProfileInfoFragmentClick2Listener(final ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to create a listener.
     */
    public static View.OnClickListener lambdaFactory$(final ProfileInfoFragment fragment) {
        return new ProfileInfoFragmentClick2Listener(fragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment._lambda$onCreateView$2(view);
    }
}
