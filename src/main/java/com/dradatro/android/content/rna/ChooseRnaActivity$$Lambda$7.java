/*
 * RxJava Action1 that keeps an activity and a ReactNativeArchive from creation time and, for each
 * List it receives, calls _lambda$onCreate$6 on that activity with the stored archive followed by
 * the list.
 */
package com.dradatro.android.content.rna;

import com.dradatro.android.content.net.assets.ReactNativeArchive;

import java.util.List;

import rx.functions.Action1;

final class ChooseRnaActivity$$Lambda$7 implements Action1 {
    private final ChooseRnaActivity arg$1;
    private final ReactNativeArchive arg$2;

    private ChooseRnaActivity$$Lambda$7(ChooseRnaActivity chooseRnaActivity, ReactNativeArchive reactNativeArchive) {
        this.arg$1 = chooseRnaActivity;
        this.arg$2 = reactNativeArchive;
    }

    /**
     * Both values are fixed here, so each listener always reports the same archive alongside
     * whatever list arrives later.
     */
    public static Action1 lambdaFactory$(ChooseRnaActivity chooseRnaActivity, ReactNativeArchive reactNativeArchive) {
        return new ChooseRnaActivity$$Lambda$7(chooseRnaActivity, reactNativeArchive);
    }

    @Override
    public void call(Object obj) {
        // The raw List cast gives no element type, so element types are not checked here.
        this.arg$1._lambda$onCreate$6( this.arg$2, (List) obj);
    }
}
