/*
 * Click listener that holds an AboutFragment and forwards every click, with the clicked View, to
 * its _lambda$onCreateView$1 method. Because the constructor is private, instances come only from
 * the static lambdaFactory$.
 */
package com.dradatro.android.runtasty.profile.about;

import android.view.View;
import android.view.View.OnClickListener;

final /* synthetic */ class AboutFragment$$Lambda$2 implements OnClickListener {
    private final AboutFragment arg$1;

    private AboutFragment$$Lambda$2(AboutFragment aboutFragment) {
        this.arg$1 = aboutFragment;
    }

    public static OnClickListener lambdaFactory$(AboutFragment aboutFragment) {
        return new AboutFragment$$Lambda$2(aboutFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onCreateView$1(view);
    }
}
