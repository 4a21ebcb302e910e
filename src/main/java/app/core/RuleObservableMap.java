package app.core;

import java.util.HashMap;

/**
 * Rule observables by key; VisibilityRule rejects any rule key missing here.
 */
public final class RuleObservableMap {
    HashMap<String, Observable2<RuleEntry>> observables = new HashMap<>();
}
