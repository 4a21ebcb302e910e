/*
 * A click listener tied to one ProfileInfoFragment. It calls that fragment's
 * _lambda$onCreateView$4 with the clicked View on each click.
 */
package com.dradatro.android.runtasty.profile.view;

import android.view.View;

final class ProfileInfoFragment$$Lambda$6 implements View.OnClickListener {
    private final ProfileInfoFragment arg$1;

    private ProfileInfoFragment$$Lambda$6(ProfileInfoFragment profileInfoFragment) {
        this.arg$1 = profileInfoFragment;
    }

    /**
     * The constructor is private, so this factory is the single way to create one.
     */
    public static View.OnClickListener lambdaFactory$(ProfileInfoFragment profileInfoFragment) {
        return new ProfileInfoFragment$$Lambda$6(profileInfoFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onCreateView$4(view);
    }
}
