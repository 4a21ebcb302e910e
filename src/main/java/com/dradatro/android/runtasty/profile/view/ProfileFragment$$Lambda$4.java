/*
 * A dialog button listener tied to one ProfileFragment. It hands the dialog and the clicked button
 * index to _lambda$showCountryDialog$3.
 */
package com.dradatro.android.runtasty.profile.view;

import android.content.DialogInterface;

final class ProfileFragment$$Lambda$4 implements DialogInterface.OnClickListener {
    private final ProfileFragment arg$1;

    private ProfileFragment$$Lambda$4(ProfileFragment profileFragment) {
        this.arg$1 = profileFragment;
    }

    /**
     * The only way to build one, because the constructor is private.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(ProfileFragment profileFragment) {
        return new ProfileFragment$$Lambda$4(profileFragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index i is passed on unchanged.
        this.arg$1._lambda$showCountryDialog$3(dialogInterface, i);
    }
}
