/*
 * RxJava Func1 that casts its input to BundlesResponse and returns whatever the static
 * ChooseRnaActivity._lambda$onCreate$3 produces for it.
 */
package com.dradatro.android.content.rna;

import com.dradatro.android.content.net.assets.BundlesResponse;

import rx.functions.Func1;

final class ChooseRnaActivity$$Lambda$4 implements Func1 {
    private static final ChooseRnaActivity$$Lambda$4 instance = new ChooseRnaActivity$$Lambda$4();

    private ChooseRnaActivity$$Lambda$4() {
    }

    /**
     * The function keeps no state, so every call returns the one shared instance.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // An input that is not a BundlesResponse throws ClassCastException here.
        return ChooseRnaActivity._lambda$onCreate$3( (BundlesResponse) obj);
    }
}
