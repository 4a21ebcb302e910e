/*
 * Process-wide task executor that forwards main-thread posting, disk I/O and main-thread checks to
 * a replaceable delegate, which starts as a DefaultTaskExecutor.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ArchTaskExecutor extends TaskExecutor {
    @NonNull
    private static final Executor sMainThreadExecutor = new Executor() {
        @Override public final void execute(Runnable command) {
            ArchTaskExecutor.getInstance().delegate.postToMainThread(command);
        }
    };
    @NonNull
    private static final Executor diskIoExecutor = new Executor() {
        @Override public final void execute(Runnable command) {
            ArchTaskExecutor.getInstance().delegate.executeOnDiskIO(command);
        }
    };
    private static volatile ArchTaskExecutor instance;
    @NonNull
    private TaskExecutor defaultExecutor = new DefaultTaskExecutor();
    @NonNull
    public TaskExecutor delegate = defaultExecutor;

    private ArchTaskExecutor() {
    }

    @NonNull
    public static ArchTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: the volatile field lets the unlocked fast path see a fully built
        // instance, and the recheck under the lock stops two racing callers from each creating
        // one.
        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        this.delegate.postToMainThread(runnable);
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        this.delegate.executeOnDiskIO(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return this.delegate.isMainThread();
    }
}
