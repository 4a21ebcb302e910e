/*
 * Maps rule keys to their observables, which VisibilityRule looks up for each of its keys.
 */
package app.core;

import java.util.HashMap;
import rx.Observable;

public final class RuleObservableMap {
    HashMap<String, Observable<RuleEntry>> observables = new HashMap<>();
}
