/*
 * A dialog button listener that captures a ProfileFragment and a User when it is created. On each
 * click it forwards that User, the dialog and the button index to _lambda$showCountryDialog$4.
 */
package com.dradatro.android.runtasty.profile.view;

import android.content.DialogInterface;

import com.dradatro.android.user.User;

final class ProfileFragment$$Lambda$5 implements DialogInterface.OnClickListener {
    private final ProfileFragment arg$1;
    /**
     * Fixed at creation, so every click reports this same User object.
     */
    private final User arg$2;

    private ProfileFragment$$Lambda$5(ProfileFragment profileFragment, User user) {
        this.arg$1 = profileFragment;
        this.arg$2 = user;
    }

    /**
     * The only way to create one, because the constructor is private.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(ProfileFragment profileFragment, User user) {
        return new ProfileFragment$$Lambda$5(profileFragment, user);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$showCountryDialog$4(this.arg$2, dialogInterface, i);
    }
}
