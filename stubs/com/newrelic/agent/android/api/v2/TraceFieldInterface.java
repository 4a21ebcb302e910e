// Stand-in for the New Relic agent's trace field interface (not served). The agent adds the setter to
// instrumented classes at build time, so here it has a default that keeps nothing.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    default void _nr_setTrace(Trace trace) {
    }
}
