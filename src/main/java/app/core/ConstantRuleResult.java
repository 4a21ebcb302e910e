/*
 * Condition whose result is just the stored value field, which is false until it is set.
 */
package app.core;

public final class ConstantRuleResult implements Condition {
    public boolean value;

    public ConstantRuleResult() {
    }

    @Override
    public final boolean isSatisfied() {
        return this.value;
    }
}
