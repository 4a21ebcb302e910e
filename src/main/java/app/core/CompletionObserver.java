/*
 * Receiver of a completion result, handed an RxJava Disposable on subscribe for cancelling.
 */
package app.core;

import io.reactivex.disposables.Disposable;

public interface CompletionObserver {
    void onComplete();

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);
}
