/*
 * Supplies the behaviour rule text as a TitledText; implementers decide its content.
 */
package app.core;

public interface BehaviourProvider {
    TitledText getBehaviourRules();
}
