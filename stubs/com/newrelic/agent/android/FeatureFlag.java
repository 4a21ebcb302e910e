// Stand-in for the New Relic agent's feature switches (not served).
package com.newrelic.agent.android;

public enum FeatureFlag {
    InteractionTracing,
    NetworkRequests,
    DefaultInteractions
}
