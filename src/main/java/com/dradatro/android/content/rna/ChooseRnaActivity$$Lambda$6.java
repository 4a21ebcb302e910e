/*
 * RxJava Func2 that casts both inputs to ReactNativeArchive and returns what the static
 * ChooseRnaActivity._lambda$onCreate$5 gives for the pair.
 */
package com.dradatro.android.content.rna;

import com.dradatro.android.content.net.assets.ReactNativeArchive;

import rx.functions.Func2;

final class ChooseRnaActivity$$Lambda$6 implements Func2 {
    private static final ChooseRnaActivity$$Lambda$6 instance = new ChooseRnaActivity$$Lambda$6();

    private ChooseRnaActivity$$Lambda$6() {
    }

    /**
     * It holds no state, so every call returns the one shared instance.
     */
    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        // Argument order is kept: the first input goes first.
        return ChooseRnaActivity._lambda$onCreate$5(
                (ReactNativeArchive) obj,
                (ReactNativeArchive) obj2);
    }
}
