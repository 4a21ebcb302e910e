/*
 * Callback that receives a CompletableEmitter on subscription and may throw any exception.
 */
package app.core;

public interface CompletableOnSubscribe {
    void subscribe(CompletableEmitter emitter) throws Exception;
}
