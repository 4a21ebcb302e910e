/*
 * Single-method source of a RuleObservableMap.
 */
package app.core;

public interface Provider {
    RuleObservableMap provide();
}
