/*
 * Signals to a subscriber that the work finished, either normally or with a Throwable.
 */
package app.core;

public interface CompletableEmitter {
    void onComplete();

    void onError(Throwable throwable);
}
