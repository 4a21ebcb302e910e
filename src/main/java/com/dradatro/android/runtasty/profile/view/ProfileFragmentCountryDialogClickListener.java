/*
 * Adapts a DialogInterface click into a call on ProfileFragment's _lambda$showCountryDialog$3,
 * forwarding both the dialog and the which value exactly as the dialog reports them.
 */
package com.dradatro.android.runtasty.profile.view;

import android.content.DialogInterface;

final class ProfileFragmentCountryDialogClickListener implements DialogInterface.OnClickListener {
    private final ProfileFragment fragment;

    private ProfileFragmentCountryDialogClickListener(final ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(final ProfileFragment fragment) {
        return new ProfileFragmentCountryDialogClickListener(fragment);
    }

    /**
     * Nothing is checked here: whatever which holds, button code or item index, the fragment
     * method receives it as given.
     */
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.fragment._lambda$showCountryDialog$3(dialogInterface, which);
    }
}
