// Stand-in for the New Relic crash reporter (not served): hands crashes on to the handler that was
// installed before it, so a crash ends the process as it would without the agent.
package com.newrelic.agent.android.crash;

public class CrashReporter {
    private static final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public static Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return (thread, ex) -> {
            if (previous != null) previous.uncaughtException(thread, ex);
        };
    }
}
