package app.core;

import rx.Observable;

import android.support.annotation.Nullable;

/**
 * Exposes boolean, integer and text state as RxJava Observables, and each getter may return null.
 */
public interface ValueProvider {
    @Nullable
    Observable<Boolean> getFlagState();

    @Nullable
    Observable<Integer> getIntState();

    @Nullable
    Observable<String> getTextState();
}
