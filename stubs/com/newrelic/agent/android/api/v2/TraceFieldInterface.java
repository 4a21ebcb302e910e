// Stand-in for the New Relic agent's trace field interface (not served).
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    /** The agent adds this to instrumented classes when it rewrites them; without the agent it does nothing. */
    default void _nr_setTrace(Trace trace) {
    }
}
