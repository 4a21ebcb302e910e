/*
 * Source that reports completion or failure to each CompletionObserver that subscribes to it.
 */
package app.core;

public interface CompletableSource {
    void subscribe(CompletionObserver observer);
}
