package app.core;

import rx.functions.FuncN;

/**
 * Applies a batch of RuleEntry values to the holder's rule results, then reports whether
 * holder.defaultResult is satisfied.
 */
final class ValuesUpdateOperation implements FuncN {
    private final VisibilityRule holder;

    @Override
    public final Object call(Object... ruleEntries) {
        int length = ruleEntries.length;
        int i = 0;
        // copy each entry's value into the matching rule result, skipping unknown keys
        while (i < length) {
            // Every element must be a RuleEntry; anything else throws ClassCastException.
            RuleEntry ruleEntry = (RuleEntry) ruleEntries[i];
            ConstantRuleResult realResult = holder.values.get(ruleEntry.key);
            if (realResult != null) {
                realResult.value = ruleEntry.value;
            }
            i++;
        }
        return Boolean.valueOf(holder.defaultResult.isSatisfied());
    }

    ValuesUpdateOperation(VisibilityRule holder) {
        this.holder = holder;
    }
}
