/*
 * A dialog button listener holding one ProfileInfoFragment. Each press passes the dialog and the
 * pressed button index to that fragment's _lambda$new$6 method.
 */
package com.dradatro.android.runtasty.profile.view;

import android.content.DialogInterface;

final class ProfileInfoFragment$$Lambda$1 implements DialogInterface.OnClickListener {
    private final ProfileInfoFragment arg$1;

    private ProfileInfoFragment$$Lambda$1(ProfileInfoFragment profileInfoFragment) {
        this.arg$1 = profileInfoFragment;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(ProfileInfoFragment profileInfoFragment) {
        return new ProfileInfoFragment$$Lambda$1(profileInfoFragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$new$6(dialogInterface, i);
    }
}
