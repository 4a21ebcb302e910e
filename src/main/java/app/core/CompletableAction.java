/*
 * A no-argument RxJava action whose run may throw any exception.
 */
package app.core;

public interface CompletableAction extends io.reactivex.functions.Action {
    void run() throws Exception;
}
