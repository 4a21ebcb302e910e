/*
 * RxJava Func1 that casts each input to ReactNativeArchive and returns the result of
 * _lambda$onCreate$4 on the ChooseRnaActivity it holds.
 */
package com.dradatro.android.content.rna;

import com.dradatro.android.content.net.assets.ReactNativeArchive;

import rx.functions.Func1;

final class ChooseRnaActivity$$Lambda$5 implements Func1 {
    private final ChooseRnaActivity arg$1;

    private ChooseRnaActivity$$Lambda$5(ChooseRnaActivity chooseRnaActivity) {
        this.arg$1 = chooseRnaActivity;
    }

    /**
     * A new function is built per call since it keeps the given activity.
     */
    public static Func1 lambdaFactory$(ChooseRnaActivity chooseRnaActivity) {
        return new ChooseRnaActivity$$Lambda$5(chooseRnaActivity);
    }

    @Override
    public Object call(Object obj) {
        // Any input of another type fails the cast with ClassCastException.
        return this.arg$1._lambda$onCreate$4( (ReactNativeArchive) obj);
    }
}
