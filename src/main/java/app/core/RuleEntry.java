/*
 * Pairs a rule key with a boolean value. It is the item type of each rule observable.
 */
package app.core;

public final class RuleEntry {
    String key;
    boolean value;
}
