/*
 * Forwards each DialogInterface click to ProfileInfoFragment's _lambda$new$6, passing the dialog
 * and the which value on untouched. The listener holds only the fragment reference.
 */
package com.dradatro.android.runtasty.profile.view;

import android.content.DialogInterface;

final class ProfileInfoFragmentDialogClickListener implements DialogInterface.OnClickListener {
    private final ProfileInfoFragment fragment;

    private ProfileInfoFragmentDialogClickListener(final ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener tied to the given fragment, since the constructor is
     * private.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(final ProfileInfoFragment fragment) {
        return new ProfileInfoFragmentDialogClickListener(fragment);
    }

    /**
     * No filtering by which happens here, so every button or item click reaches the fragment
     * method.
     */
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.fragment._lambda$new$6(dialogInterface, which);
    }
}
