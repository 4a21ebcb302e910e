// Stand-in for the New Relic agent's trace field interface (not served): a marker; no built class
// sets a trace.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
