/*
 * Wraps the previous uncaught-exception handler. The first crash is also passed to the New Relic
 * crash reporter when NewRelicHelper.startNewRelic returns true, and the previous handler always
 * runs afterwards.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.newrelic.agent.android.crash.CrashReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final AtomicBoolean handled;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(defaultHandler, "defaultHandler");
        this.context = context;
        this.defaultHandler = defaultHandler;
        this.handled = new AtomicBoolean(false);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Intrinsics.checkParameterIsNotNull(thread, "thread");
        try {
            // getAndSet lets only the first call report; a later or concurrent call returns here,
            // yet the finally block still hands it to the previous handler.
            if (this.handled.getAndSet(true)) {
                return;
            }
            if (NewRelicHelper.startNewRelic(context)) {
                CrashReporter.getUncaughtExceptionHandler().uncaughtException(thread, ex);
            }
        } finally {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
