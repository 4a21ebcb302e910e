/*
 * Forwards view clicks to _lambda$onViewCreated$2 on the ProfileFragment it was created with,
 * passing along the clicked View.
 */
package com.dradatro.android.runtasty.profile.view;

import android.view.View;

final class ProfileFragment$$Lambda$3 implements View.OnClickListener {
    private final ProfileFragment arg$1;

    private ProfileFragment$$Lambda$3(ProfileFragment profileFragment) {
        this.arg$1 = profileFragment;
    }

    /**
     * This factory is the only entry point, because the constructor is private.
     */
    public static View.OnClickListener lambdaFactory$(ProfileFragment profileFragment) {
        return new ProfileFragment$$Lambda$3(profileFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onViewCreated$2(view);
    }
}
