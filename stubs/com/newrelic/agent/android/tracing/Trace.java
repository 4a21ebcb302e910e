// Stand-in for the New Relic agent's trace marker (not served); used as an annotation and as a field type.
package com.newrelic.agent.android.tracing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Trace {
}
