/*
 * RxJava Action1 that casts each received value to Throwable and hands it to _lambda$onCreate$7 on
 * the ChooseRnaActivity it holds.
 */
package com.dradatro.android.content.rna;

import rx.functions.Action1;

final class ChooseRnaActivity$$Lambda$8 implements Action1 {
    private final ChooseRnaActivity arg$1;

    private ChooseRnaActivity$$Lambda$8(ChooseRnaActivity chooseRnaActivity) {
        this.arg$1 = chooseRnaActivity;
    }

    public static Action1 lambdaFactory$(ChooseRnaActivity chooseRnaActivity) {
        return new ChooseRnaActivity$$Lambda$8(chooseRnaActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails this cast with ClassCastException.
        this.arg$1._lambda$onCreate$7( (Throwable) obj);
    }
}
