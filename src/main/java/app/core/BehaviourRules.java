/*
 * Marker interface with no methods; BehaviourQueueHandler implements it.
 */
package app.core;

public interface BehaviourRules {
}
