/*
 * Click listener that passes each click, with the clicked view, to _lambda$onCreate$1 on the
 * ChooseRnaActivity it holds.
 */
package com.dradatro.android.content.rna;

import android.view.View;

final class ChooseRnaActivity$$Lambda$2 implements View.OnClickListener {
    private final ChooseRnaActivity arg$1;

    private ChooseRnaActivity$$Lambda$2(ChooseRnaActivity chooseRnaActivity) {
        this.arg$1 = chooseRnaActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity, and the private constructor
     * leaves this as the only way to make one.
     */
    public static View.OnClickListener lambdaFactory$(ChooseRnaActivity chooseRnaActivity) {
        return new ChooseRnaActivity$$Lambda$2(chooseRnaActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$onCreate$1( view);
    }
}
