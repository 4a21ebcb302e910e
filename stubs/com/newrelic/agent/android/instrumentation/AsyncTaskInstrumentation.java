// Stand-in for the New Relic agent's AsyncTask wrappers (not served).
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Runs the task directly, where the New Relic agent would also record a trace.
 */
public class AsyncTaskInstrumentation {
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(AsyncTask<Params, Progress, Result> task, Executor exec, Params... params) {
        return task.executeOnExecutor(exec, params);
    }
}
