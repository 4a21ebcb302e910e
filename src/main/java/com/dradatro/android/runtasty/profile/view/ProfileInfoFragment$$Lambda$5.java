/*
 * A click listener that keeps one ProfileInfoFragment and relays every click, with the clicked
 * View, to its _lambda$onCreateView$3 method.
 */
package com.dradatro.android.runtasty.profile.view;

import android.view.View;

final class ProfileInfoFragment$$Lambda$5 implements View.OnClickListener {
    private final ProfileInfoFragment arg$1;

    private ProfileInfoFragment$$Lambda$5(ProfileInfoFragment profileInfoFragment) {
        this.arg$1 = profileInfoFragment;
    }

    /**
     * The only way to build one, because the constructor is private.
     */
    public static View.OnClickListener lambdaFactory$(ProfileInfoFragment profileInfoFragment) {
        return new ProfileInfoFragment$$Lambda$5(profileInfoFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onCreateView$3(view);
    }
}
